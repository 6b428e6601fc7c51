package callevo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Modal dialog for five string settings in the package's user Preferences node. OK stores them and
 * applies the tab width to the editor in the selected tab. Cancel only hides.
 */
public class DialogPreferences implements ActionListener {
    //preferences dialog

    private JDialog jDialog=null;
    private JButton jButtonOk=null;
    private JButton jButtonCancel=null;
    private Preferences myPrefs=null;
    private JPanel panel=null;
    private JTabbedPane jTabbedPane1=null;

    public DialogPreferences(JFrame jFrame, JTabbedPane jTabbedPane1) {
        this.jTabbedPane1=jTabbedPane1;

        jDialog=new JDialog(jFrame,"Preferences",true);
        jDialog.setResizable(false);

        //create the panel
        panel = new JPanel(new SpringLayout());

        //create labels
        String[] labels={"Show help card when Ctrl+Shift is pressed? ",
                         "Fill in attribute values of inserted elements? ",
                         "Only insert an element's mandatory attributes? ",
                         "Number of characters to expand a tab to: ",
                         "Number of line breaks between an inserted element's tags: "};

        // This is the node for package callevo, the same node HelpCard reads "showHelpCard"
        // from.
        myPrefs = Preferences.userNodeForPackage(DialogPreferences.class);

        // Defaults apply when nothing is stored. Order must match labels and the put calls in
        // actionPerformed: index 3 is "tabWidth", 4 is "displayBetweenElementTags".
        String[] texts=new String[labels.length];
        texts[0]=myPrefs.get("showHelpCard","YES");
        texts[1]=myPrefs.get("fillInAttributes","YES");
        texts[2]=myPrefs.get("insertOnlyRequiredAttributes","YES");
        texts[3]=myPrefs.get("tabWidth","4");
        texts[4]=myPrefs.get("displayBetweenElementTags","2");

        //loop through the labels and texts, place them in panel
        for (int i = 0; i < texts.length; i++) {
            JLabel label = new JLabel(labels[i], JLabel.LEADING);
            panel.add(label);
            JTextField textField = new JTextField(texts[i], 10);
            label.setLabelFor(textField);
            panel.add(textField);
        }

        //Add OK button
        jButtonOk = new JButton();
        jButtonOk.setText("OK");
        jButtonOk.setToolTipText("Apply Changes");
        jButtonOk.addActionListener(this);
        panel.add(jButtonOk);

        //Add Cancel button
        jButtonCancel = new JButton();
        jButtonCancel.setText("Cancel");
        jButtonCancel.setToolTipText("Cancel Changes");
        jButtonCancel.addActionListener(this);
        // makeCompactGrid below expects exactly 6x2 components: five label/field rows plus this
        // OK/Cancel row. Adding a setting means changing the row count.
        panel.add(jButtonCancel);

        //Lay out the panel.
        SpringUtilities.makeCompactGrid(panel,
                                        6, 2, //rows, cols
                                        6, 6, //initX, initY
                                        6, 6); //xPad, yPad

        //display
        panel.setOpaque(true);
        jDialog.add(panel);

        jDialog.pack();

    }

    /**
     * Fixed screen position (400,300) regardless of the parent. Width and height keep the packed
     * size.
     */
    public void show() {
        //show it in the right place
        //and of course it is not resizeable
        jDialog.setBounds(400, 300, jDialog.getWidth(), jDialog.getHeight());
        jDialog.setVisible(true);
    }

     public void hide() {
        //hide it
        jDialog.setVisible(false);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource()==jButtonOk){
           //save the values and hide the dialog
           String[] textFieldValues=new String[5];
           int j=0;
           // Fields are collected by panel order. Labels and buttons fail the cast and are
           // skipped, so j counts only text fields, and index 0..4 follows the label order. A
           // sixth field would overrun the 5-element array.
           int count=panel.getComponentCount();
            for (int i = 0; i < count; i++)
            {
            try {
            JTextField textField=(JTextField) panel.getComponent(i);
            textFieldValues[j]=textField.getText();
            j++;
            }
            catch (ClassCastException e) {
            }
           }
           // Values are stored exactly as typed, with no checking here.
           myPrefs.put("showHelpCard",textFieldValues[0]);
           myPrefs.put("fillInAttributes",textFieldValues[1]);
           myPrefs.put("insertOnlyRequiredAttributes",textFieldValues[2]);
           myPrefs.put("tabWidth",textFieldValues[3]);
           myPrefs.put("displayBetweenElementTags",textFieldValues[4]);

           //retrieve JTextArea component
           //set tab size for that component
            try {
            // The editor is found by hit-testing (50,50) twice: the selected tab's component, then
            // its child at that point. No selected tab or nothing at that point gives null, and a
            // tab width that is not a number fails to parse; either way the catch skips the update.
            Component component = jTabbedPane1.getSelectedComponent();
            Component viewport = component.getComponentAt(50,50);
            JTextArea textArea = (JTextArea) viewport.getComponentAt(50,50);
            textArea.setTabSize(Integer.parseInt(myPrefs.get("tabWidth","4")));
            }
            catch (NullPointerException | NumberFormatException e) {
               //if there was no JTextArea or no number...do nothing
            }
            hide();
        }
        else if (actionEvent.getSource()==jButtonCancel){
            //if cancel, simply hide the dialog
            hide();
        }
    }
}
