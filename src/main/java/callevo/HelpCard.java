/*
 * Builds a small, undecorated, always-on-top window that lists the Ctrl+Shift letter shortcuts for
 * common xsl elements as HTML. The window is owned by the window that contains the given text
 * area. show moves it to a screen point and makes it visible only while the showHelpCard
 * preference is exactly YES, and hide makes it invisible. The preference is read from the
 * package's user node, the same node DialogPreferences writes. It is read again on every show, so
 * a saved change takes effect at the next show.
 */
package callevo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.Preferences;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class HelpCard {
   //defines the help card window
   //which lists the shortcuts for basic XSL elements

   JWindow win=null;
   private Preferences myPrefs=null;

   public HelpCard(JTextArea component) {
        String strHelpCard=""+
            "&nbsp;"+
            "<span style='font-family:Courier New;font-size:9px'>"+
            "<b>Ctrl + Shift +</b>"+
            "<br><br>"+
            "&nbsp;<b>a</b> &lt;xsl:apply-templates&gt;"+
            "<br>"+
            "&nbsp;<b>c</b> &lt;xsl:choose&gt;"+
            "<br>"+
            "&nbsp;<b>e</b> &lt;xsl:call-template&gt;"+
            "<br>"+
            "&nbsp;<b>p</b> &lt;xsl:copy&gt;"+
            "<br>"+
            "&nbsp;<b>y</b> &lt;xsl:copy-of&gt;"+
            "<br>"+
            "&nbsp;<b>f</b> &lt;xsl:for-each&gt;"+
            "<br>"+
            "&nbsp;<b>i</b> &lt;xsl:if&gt;"+
            "<br>"+
            "&nbsp;<b>k</b> &lt;xsl:key&gt;"+
            "<br>"+
            "&nbsp;<b>z</b> &lt;xsl:otherwise&gt;"+
            "<br>"+
            "&nbsp;<b>s</b> &lt;xsl:sort&gt;"+
            "<br>"+
            "&nbsp;<b>t</font></b> &lt;xsl:template&gt;"+
            "<br>"+
            "&nbsp;<b>v</b> &lt;xsl:value-of&gt;"+
            "<br>"+
            "&nbsp;<b>w</b> &lt;xsl:when&gt;"+
            "<br>"+
            "</span>";

        // The owner is the window that contains the text area when the card is constructed.
        win=new JWindow(SwingUtilities.getWindowAncestor(component));
        JEditorPane jEditorPaneHelpCard=new JEditorPane();
        try{
        jEditorPaneHelpCard.setBackground(Color.decode("#F1F1F1"));
        }
        catch (NumberFormatException e) {
            System.out.println("Invalid number");
        }
        jEditorPaneHelpCard.setBorder(new EtchedBorder(UIManager.getDefaults().getColor("winclassic_tab_sel_gradient"), new Color(0, 0, 0)));
        jEditorPaneHelpCard.setContentType("text/html");
        jEditorPaneHelpCard.setDisabledTextColor(new Color(0, 0, 0));
        jEditorPaneHelpCard.setEnabled(false);

        //this sets it width, so it doesn't expand any more than needs to be to
        //accomodate the HTML column width in frame
        jEditorPaneHelpCard.setMaximumSize(new Dimension(190,Integer.MAX_VALUE));
        jEditorPaneHelpCard.setMinimumSize(new Dimension(0,20));
        jEditorPaneHelpCard.setPreferredSize(new Dimension(190,20));
        jEditorPaneHelpCard.setText(strHelpCard);

        win.getContentPane().add(jEditorPaneHelpCard, BorderLayout.CENTER);
        win.setSize(180,300);
        win.setAlwaysOnTop(true);

   }

   public void show(Point point) {
        //show it in the right place
        //if the preference allows it
        myPrefs = Preferences.userNodeForPackage(HelpCard.class);
        // An unset preference defaults to YES. The comparison is case-sensitive, so any other
        // value, including yes, keeps the card hidden.
        if (myPrefs.get("showHelpCard","YES").equals("YES")) {
        win.setLocation(point);
        win.setVisible(true);
        }
    }

   public void hide() {
        //hide it
        win.setVisible(false);
    }
}
