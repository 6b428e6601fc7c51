/*
 * Builds a modal about dialog, owned by the given frame, that shows fixed HTML text in a read-only
 * editor pane. show places it at a fixed screen position and makes it visible, and hide makes it
 * invisible. All content is built once in the constructor, so show and hide can be called again
 * and again on the same instance.
 */
package callevo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class DialogAbout {
    //about dialog

    private JDialog jDialog=null;
    private JPanel panel=null;
    private JEditorPane jEditorPaneAbout=null;

    public DialogAbout(JFrame jFrame) {
        // Because the dialog is modal, the setVisible(true) call in show blocks its caller until
        // the dialog is hidden.
        jDialog=new JDialog(jFrame,"About",true);
        jDialog.setResizable(false);


        String strContents=""+
            "&nbsp;"+
            "<span style='font-family:Arial;font-size:14px'>"+
            "Rapid XSLT v0.1"+
            "</span>"+
            "<br>"+
            "<span style='font-family:Arial;font-size:9px'>"+
            "&nbsp;This basic XSLT editor is written by <b>DevStudio</b> in Java 1.5."+
            "<br><br><br>"+
            "&nbsp;The folder <b>Docs</b> contains help sheets to get you started."+
            "<br><br>"+
            "&nbsp;Please visit <b>http://devstudio.example</b> for updates and information about"+
            "<br>"+
            "&nbsp;other software projects."+
            "<br><br>"+
            "&nbsp;Rapid XSLT is (c) DevStudio and Freeware!"+
            "<br>"+
            "</span>";
        jEditorPaneAbout=new JEditorPane();
        try{
        // If the colour string fails to parse, the pane keeps its default background and only a
        // message is printed.
        jEditorPaneAbout.setBackground(Color.decode("#F1F1F1"));
        }
        catch (NumberFormatException e) {
            System.out.println("Invalid number");
        }
        // UIManager returns null for a key that the current look and feel does not define.
        jEditorPaneAbout.setBorder(new EtchedBorder(UIManager.getDefaults().getColor("winclassic_tab_sel_gradient"), new Color(0, 0, 0)));
        jEditorPaneAbout.setContentType("text/html");
        jEditorPaneAbout.setDisabledTextColor(new Color(0, 0, 0));
        // Disabling the pane stops editing and selection, and the disabled text colour set above
        // keeps the text black instead of greyed.
        jEditorPaneAbout.setEnabled(false);

        jEditorPaneAbout.setMaximumSize(new Dimension(400,200));
        jEditorPaneAbout.setMinimumSize(new Dimension(400,200));
        jEditorPaneAbout.setPreferredSize(new Dimension(400,200));
        jEditorPaneAbout.setText(strContents);

        jDialog.getContentPane().add(jEditorPaneAbout, BorderLayout.CENTER);
        jDialog.setSize(400,200);
        jDialog.setAlwaysOnTop(true);
        // pack runs after setSize, so the final size is the content's preferred size (400 by 200
        // plus the dialog's insets), not the setSize value.
        jDialog.pack();
    }

    public void show() {
        //show it in the right place
        jDialog.setBounds(400, 200, jDialog.getWidth(), jDialog.getHeight());
        jDialog.setVisible(true);
    }

    public void hide() {
        //hide it
        jDialog.setVisible(false);
    }
}
