package callevo;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Handles the menu commands of the editor GUI; key handling of the opened
 * documents is passed to DocumentProcessor.
 */
public class MenuProcessor {       
    private DocumentProcessor document = null;
    
    private JLabel jLabelGlobal=null, jLabelStatus=null;       
    private JFrame jFrame=null;    
    private JEditorPane jEditorPaneLeft = null;    
    /**
     * One UndoManager collects the edits of every text area made by prepareTextArea. Undo and redo
     * therefore step through the edits of all open documents in the order they were made, not per
     * tab.
     */
    private final UndoManager undo = new UndoManager();
    /**
     * This node belongs to the package and persists between runs. File paths, tabWidth and the
     * insertion options are all read from it.
     */
    private Preferences myPrefs = null;
        
    private javax.swing.JTabbedPane jTabbedPane1 = null;    
    private JTextArea jTextAreaShorthand = null;
    
    /**
     * Saving the references to current environment.
     */
    public MenuProcessor(javax.swing.JTabbedPane jTabbedPane1,JFrame jFrame, JLabel jLabelStatus, JLabel jLabelGlobal, JEditorPane jEditorPaneLeft, JTextArea jTextAreaShorthand) {
        this.document = new DocumentProcessor();        
        this.jLabelStatus = jLabelStatus;
        this.jLabelGlobal = jLabelGlobal;
        this.jEditorPaneLeft = jEditorPaneLeft;        
        this.jFrame=jFrame;
        this.jTabbedPane1=jTabbedPane1;
        this.jTextAreaShorthand = jTextAreaShorthand;
        
        // preparing java.util.prefs.Preferences
        this.myPrefs = java.util.prefs.Preferences.userNodeForPackage(callevo.MenuProcessor.class);       
    }    
    
    /**
     * Writes the text of the selected tab to the path remembered for its title, replacing the
     * file's content.
     */
    public void saveFileToDisk(javax.swing.JTabbedPane jTabbedPane1) {
        FileOutputStream out; // declare a file output object
        PrintStream p; // declare a print stream object
        boolean itIsANewDocument = false;
        
        try{
            String title = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
            // openFileFromDisk and saveFileAsToDisk store paths in the preferences under the bare
            // file name, and the tab title is that same name. A tab from createNewFile that was
            // never saved has no entry, so the path is empty, opening it throws
            // FileNotFoundException and the handler falls back to Save As. Two open files with
            // the same name share one entry.
            String path = myPrefs.get(title,"");            
            System.out.println("saving to "+path);
            
            // Create a new file output stream
            out = new FileOutputStream(path);

            // Connect print stream to the output stream
            p = new PrintStream( out );

            Component component = jTabbedPane1.getSelectedComponent();            
            // The selected tab holds the JScrollPane built by openFileFromDisk or createNewFile.
            // The point (50, 50) falls on its viewport, and the same point inside the viewport
            // falls on the JTextArea. The cast holds only while tab content keeps that structure
            // and is large enough to contain the point.
            Component viewport = component.getComponentAt(50, 50);
            JTextArea textArea = (JTextArea) viewport.getComponentAt(50, 50);

            p.print (textArea.getText());
            p.close();
        }
        catch (FileNotFoundException e){
            // Any path that cannot be opened for writing, including a missing entry, leads to the
            // Save As dialog instead of an error message.
            System.err.println ("Could not open output file");
            if (itIsANewDocument!=true) {
                saveFileAsToDisk(null,jTabbedPane1,jFrame);
                itIsANewDocument = true;
            }
        }
        catch (IOException e){
            System.err.println ("Error while opening output file");
            if (itIsANewDocument!=true) {
                JOptionPane.showConfirmDialog(jFrame,"Can't write to location","Error writing file", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);                
            }
        }
        catch (Exception e){
            System.err.println ("Unexpected exception: " + e );
            if (itIsANewDocument!=true) {
                JOptionPane.showConfirmDialog(jFrame,"Can't write to location","Error writing file", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);            
            }
        }
        
    }
    
    /**
     * Allows to save the file on disk under picked filename.
     */
    public void saveFileAsToDisk(java.awt.event.ActionEvent evt,javax.swing.JTabbedPane jTabbedPane1,JFrame jFrame) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Save File to Disk");
         
        String title = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        // Pre-fills the chooser with the tab title, such as untitled_1.xsl for a new document.
        fc.setSelectedFile(new File(title));
        
        int returnVal = fc.showSaveDialog(jFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            System.out.println("Saving: " + file.getName());


            FileOutputStream out; // declare a file output object
            PrintStream p; // declare a print stream object
            
            try{
                // Create a new file output stream
                out = new FileOutputStream(file.getAbsolutePath());

                // Connect print stream to the output stream
                p = new PrintStream( out );
                
                Component component = jTabbedPane1.getSelectedComponent();            
                Component viewport = component.getComponentAt(50, 50);
                JTextArea textArea = (JTextArea) viewport.getComponentAt(50, 50);

                p.print (textArea.getText());
                p.close();
            }
            catch (FileNotFoundException e){
                System.err.println ("Could not open output file");
                JOptionPane.showConfirmDialog(jFrame,"Can't write to location","Error writing file", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);            
            }
            catch (IOException e){
                System.err.println ("Error while opening output file");
                JOptionPane.showConfirmDialog(jFrame,"Can't write to location","Error writing file", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);            
            }
            catch (Exception e){
                System.err.println ("Unexpected exception: " + e );
                JOptionPane.showConfirmDialog(jFrame,"Can't write to location","Error writing file", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);            
            }

            // Renaming of tab goes here
            int i = jTabbedPane1.getSelectedIndex();
            // The tab is renamed to the chosen name whether or not the write above succeeded.
            String s = fc.getSelectedFile().getName();
            jTabbedPane1.setTitleAt(i, s);
            myPrefs.put(s, file.getPath());
        } else {
            System.out.println("Save command cancelled by user.");
        }
        
    }
    
    
    public void openFileFromDisk(javax.swing.JPanel jPanelStatusBar, int counter, javax.swing.JLabel jLabelGlobal) {
        File file = null;
        String[] lines = null;
                
        file = getTextFileViaDialog();
        
        if (file == null) {
            System.out.println("No file was selected");
        }
        else {
            // The key is file.getName() and the value is the full path. saveFileToDisk looks the
            // path up by tab title and closeActiveDocument removes it by tab title, so the tab
            // title must stay equal to this name.
            myPrefs.put(file.getName(), file.getPath());
            System.out.println(file.getAbsolutePath());
            Vector<String> linesVector = getLines(file);
            // The array keeps the trailing null from getLines. A file holding "a\nb" gives ["a",
            // "b", null], length 3.
            lines = linesVector.toArray(new String[linesVector.size()]);
            JScrollPane jScrollPane=new JScrollPane();
            JTextArea jTextArea = prepareTextArea();
            
            jScrollPane.setViewportView(jTextArea);
            
            document.actionKeyListener(jFrame,jTextArea, jEditorPaneLeft, jTabbedPane1, jLabelStatus, jLabelGlobal);
            
            // The last element of lines is the null marking the end of file
            for (int i=0; i < lines.length-1; i++) {                
                jTextArea.append(lines[i]);
                // A newline goes between lines but not after the last one; with length 3 only i =
                // 0 adds one. If the file could not be read, lines is empty, the bound is -1 and
                // nothing is appended.
                if (i<lines.length-2) jTextArea.append("\n");
                
            }
            
            jTabbedPane1.addTab(file.getName(),jScrollPane);

            // Go to the very last tab (new document could be opened inbetween others)
            try {
                // counter is expected to equal the index of the tab just added. An index outside
                // the tab range is ignored and the selection stays as it is.
                jTabbedPane1.setSelectedIndex(counter);
            } catch (IndexOutOfBoundsException e) {
                
            }
            
            jLabelStatus.setText("You can move between elements using Ctrl + Alt + right/left arrow keys ");
        }        
        
    }
    
    /**
     * Adds a tab holding an empty XSLT stylesheet skeleton, titled untitled_N.xsl with N = counter
     * + 1.
     */
    public void createNewFile(javax.swing.JPanel jPanelStatusBar, int counter, javax.swing.JLabel jLabelGlobal) {
        String strText = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" +
                            "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n\n\n\n" +
                            "</xsl:stylesheet>";        
        
        JScrollPane jScrollPane=new JScrollPane();
        JTextArea jTextArea = prepareTextArea();
        
        jTextArea.setText(strText);
            
        jScrollPane.setViewportView(jTextArea);
                
        document.actionKeyListener(jFrame,jTextArea, jEditorPaneLeft, jTabbedPane1, jLabelStatus, jLabelGlobal);
        
        // The title is 1-based while counter is used as a 0-based index. Counter 0 selects index
        // 0, titled untitled_1.xsl.
        int counterShow = counter + 1;
        jTabbedPane1.addTab("untitled_"+counterShow+".xsl",jScrollPane);

        // Go to the very last tab (new document could be opened inbetween others)
        try {
            jTabbedPane1.setSelectedIndex(counter);
        } catch (IndexOutOfBoundsException e) {

        }

        jLabelStatus.setText("You can move between elements using Ctrl + Alt + right/left arrow keys ");
            
    }
    
    /**
     * Closes currently selected tab.
     */
    public void closeActiveDocument(javax.swing.JTabbedPane jTabbedPane1) {
       int currentTabIndex = jTabbedPane1.getSelectedIndex();
       String closedTitle = jTabbedPane1.getTitleAt(currentTabIndex);
       // A tab must be selected; with none, getSelectedIndex returns -1 and getTitleAt throws. The
       // title is read before removal, because afterwards the index no longer refers to this tab.
       jTabbedPane1.remove(currentTabIndex);

       // Cleaning java.util.prefs.Preferences after closing document
       myPrefs.remove(closedTitle);        

       jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);        
    }
    
    /**
     * Calls dialog with application preferences/options.
     */
    public void openPreferencesForm(JFrame jFrame) {
        DialogPreferences dialog = new DialogPreferences(jFrame,jTabbedPane1);
        dialog.show();
    }
    
    // Open about window
    public void openAboutForm(JFrame jFrame) {
        DialogAbout aboutForm = new DialogAbout(jFrame);
        aboutForm.show();
    }
    
    /**
     * Looks up the XSLT element for the given code and inserts its tags
     * into the text area of the selected tab.
     */
    public void insertAnElement(javax.swing.JTabbedPane jTabbedPane1, javax.swing.JLabel jLabelStatus, javax.swing.JLabel jLabelGlobal, char elementCode) {
        Component component = jTabbedPane1.getSelectedComponent();            
        Component viewport = component.getComponentAt(50, 50);
        JTextArea jTextArea = (JTextArea) viewport.getComponentAt(50, 50);
                                                
        // The second argument of doTheRest is 1 for an element with a separate closing tag and 0
        // for a self-closing one. An unlisted code changes nothing. Each branch must write
        // backend.xsl, then transform it into output.xpl, then read output.xpl, in that order,
        // because each step reads the file the one before it wrote.
        if (elementCode == 't') {
            writeXSLTQueryToFile("template");
            processXSLTQuery();
            doTheRest(jTextArea,1);
        }
        else if (elementCode == 'f') {
            writeXSLTQueryToFile("for-each");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == 'v') {
            writeXSLTQueryToFile("value-of");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == 'a') {
            writeXSLTQueryToFile("apply-templates");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == 'c') {
            writeXSLTQueryToFile("choose");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == 'i') {
            writeXSLTQueryToFile("if");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }        
        else if (elementCode == 'z') {
            writeXSLTQueryToFile("otherwise");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }        
        else if (elementCode == 'w') {
            writeXSLTQueryToFile("when");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }        
        else if (elementCode == 'p') {
            writeXSLTQueryToFile("copy");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == 'y') {
            writeXSLTQueryToFile("copy-of");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == 's') {
            writeXSLTQueryToFile("sort");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == 'e') {
            writeXSLTQueryToFile("call-template");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == '-') {
            writeXSLTQueryToFile("comment");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == 'k') {
            writeXSLTQueryToFile("key");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == '1') {
            writeXSLTQueryToFile("apply-imports");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == '2') {
            writeXSLTQueryToFile("attribute");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == '3') {
            writeXSLTQueryToFile("attribute-set");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == '4') {
            writeXSLTQueryToFile("decimal-format");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == '5') {
            writeXSLTQueryToFile("element");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == '6') {
            writeXSLTQueryToFile("fallback");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == '7') {
            writeXSLTQueryToFile("import");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == '8') {
            writeXSLTQueryToFile("include");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == '9') {
            writeXSLTQueryToFile("message");
            processXSLTQuery();
            doTheRest(jTextArea,1);            
        }
        else if (elementCode == '0') {
            writeXSLTQueryToFile("namespace-alias");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == '=') {
            writeXSLTQueryToFile("number");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == ';') {
            writeXSLTQueryToFile("output");
            processXSLTQuery();
            doTheRest(jTextArea,0);            
        }
        else if (elementCode == ':') {
            writeXSLTQueryToFile("param");
            processXSLTQuery();
            doTheRest(jTextArea,1);
        }
        else if (elementCode == 'x') {
            writeXSLTQueryToFile("preserve-space");
            processXSLTQuery();
            doTheRest(jTextArea,0);
        }        
        else if (elementCode == 'h') {
            writeXSLTQueryToFile("processing-instruction");
            processXSLTQuery();
            doTheRest(jTextArea,1);
        }
        else if (elementCode == 'q') {
            writeXSLTQueryToFile("strip-space");
            processXSLTQuery();
            doTheRest(jTextArea,0);
        }
        else if (elementCode == 'u') {
            writeXSLTQueryToFile("text");
            processXSLTQuery();
            doTheRest(jTextArea,1);
        }
        else if (elementCode == 'o') {
            writeXSLTQueryToFile("variable");
            processXSLTQuery();
            doTheRest(jTextArea,1);
        }
        else if (elementCode == 'j') {
            writeXSLTQueryToFile("with-param");
            processXSLTQuery();
            doTheRest(jTextArea,1);
        }

    }
    
    /**
     * Writes backend.xsl, a stylesheet that selects the name, required and
     * optional attributes of the given element from backend.xml.
     */
    private void writeXSLTQueryToFile(String element) {
        try{
            
            FileOutputStream out; // declare a file output object
            PrintStream p; // declare a print stream object
            
            // Create a new file output stream
            out = new FileOutputStream("backend.xsl");

            // Connect print stream to the output stream
            p = new PrintStream( out );

            // The element name sits inside a single-quoted XPath string, so it must not contain an
            // apostrophe. All callers pass fixed names. backend.xsl is overwritten on every call.
            String code = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"+
                "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"+
                "<xsl:template match=\"/\">\n"+
                "<xsl:for-each select=\"/library/xslt_element\">\n"+
                    "<xsl:if test = \"@name = \'"+element+"\'\">\n"+
                    "<xsl:text>&#xa;</xsl:text>\n"+
                    "<xsl:value-of select=\"@name\" />\n\n"+
                    
                    "<xsl:text>&#xa;</xsl:text>\n"+
                    "<xsl:for-each select=\"required\">"+                        
                        "<xsl:for-each select=\"attrib\"><xsl:value-of select=\"@attrib_name\" />=\"<xsl:value-of select=\"@default\" />\" </xsl:for-each>\n"+
                    "</xsl:for-each>\n"+

                    "<xsl:text>&#xa;</xsl:text>\n"+
                    "\n"+
                    "<xsl:for-each select=\"optional\">\n"+
                        "<xsl:for-each select=\"attrib\"><xsl:value-of select=\"@attrib_name\" />=\"<xsl:value-of select=\"@default\" />\" </xsl:for-each>\n"+
                    "</xsl:for-each>\n"+
                    "</xsl:if>\n"+
                "</xsl:for-each>\n"+
                "</xsl:template>\n"+
                "</xsl:stylesheet>";
            
            
            p.print (code);
            p.close();
        }
        catch (FileNotFoundException e){
            System.err.println ("Could not open output file");
        }
        catch (IOException e){
            System.err.println ("Error while opening output file");
        }
        catch (Exception e){
            System.err.println ("Unexpected exception: " + e );
        }        
    }
    
    
    
    /**
     * Runs XSLT backend.xsl on backend.xml and stores the output
     * (output.xpl) for further processing.
     */
    private void processXSLTQuery() {
        PrintStream p = null; // declare a print stream object
        try{
            FileOutputStream out; // declare a file output object
            
            // Create a new file output stream
            out = new FileOutputStream("output.xpl");

            // Connect print stream to the output stream
            p = new PrintStream( out );
            
            // output.xpl was truncated when it was opened above. A failed transform therefore
            // leaves at most a partial result, and doTheRest then finds too few lines.
            Source xmlSource = new StreamSource("backend.xml");
            Source xsltSource = new StreamSource("backend.xsl");
            Result result = new StreamResult(p);
            
            // create an instance of TransformerFactory
            TransformerFactory transFact = TransformerFactory.newInstance();
            Transformer trans = transFact.newTransformer(xsltSource);
            trans.transform(xmlSource, result);
            
        }
        catch (FileNotFoundException e){
            System.err.println ("Could not open output file");
        }
        catch (IOException e){
            System.err.println ("Error while opening output file");
        }
        catch (Exception e){
            System.err.println ("Unexpected exception: " + e );
        }   
        finally {
            if (p != null) p.close();
        }
    }
    
    /**
     * Returns the lines of output.xpl ending in the null from getLines, or an empty vector if the
     * file cannot be opened.
     */
    private Vector<String> readXSLTQueryResult() {
        return getLines(new File("output.xpl"));        
    }
    
    
    private String buildXSLTOpeningTag(String element, String required, String optional, int hasAClosingTag) {
        // Preparation of null strings
        if (required==null) required = "";
        if (optional==null) optional = "";
        
        // If fill in attributes option is set to NO, then fill in all attributes with an empty string
        if (myPrefs.get("fillInAttributes","YES").equals("NO")) {

            // Every quoted value becomes an empty pair of quotes, so select="." mode="m" turns
            // into select="" mode="".
            String expression="\"[^\"]*\"";
            required = required.replaceAll(expression, "\"\"");
            optional = optional.replaceAll(expression, "\"\"");

        }
        
        // Trimming after each part drops the space left by an empty attribute list. Element
        // value-of with no attributes and hasAClosingTag 0 gives <xsl:value-of/>. Element template
        // with required match="/" and 1 gives <xsl:template match="/">.
        String tag = "<xsl:"+element+" "+required;
        tag = tag.trim(); // cutting off white spaces
        tag += " "+optional;
        tag = tag.trim();
        
        if (hasAClosingTag==1) { // tag is opened here and closed by a separate closing tag
            tag += ">";
        }
        else { // tag closes itself like eg. <br />
            tag += "/>";
        }
        
        return tag;
    }
    
    /**
     * Reads the query result and inserts the element's tags at the caret,
     * or wraps the selected text with them.
     */
    private void doTheRest(JTextArea jTextArea, int hasAClosingTag) {
        try {
        String strElement = "";
        String strRequiredAttribs = "";
        String strOptionalAttribs = "";

        String strCodeToAddStart="";
        String strCodeToAddEnd="";
                            
        // Check whether there is something selected in the text area.
        // If so, then the selection should be surrounded with the tags
        
        String strSelected = "";
        String strBetween = "";
        boolean toBeWrapped = false;

        // When there's nothing selected, then selection will be of length 0. To avoid
        // replacing code added to 0-length selection (beginning) instead
        // of inserting it at caret position, we must compare whether selection length is
        // 0 or not. This MUST be done before reading test results from file as
        // this will destroy the selection.
        
        if(jTextArea.getSelectionStart() != jTextArea.getSelectionEnd()) {
            toBeWrapped = true;
            strSelected = jTextArea.getSelectedText(); // get the code that was selected by user        
        }

        Vector<String> result = readXSLTQueryResult();
        // The query stylesheet emits a newline before the element name, after the name and after
        // the required attributes. So index 0 holds whatever precedes the first newline, and
        // indexes 1, 2 and 3 hold the name, the required attributes and the optional attributes.
        // Index 2 or 3 may be the trailing null from getLines, which buildXSLTOpeningTag turns
        // into an empty string.
        strElement = result.elementAt(1);
        strRequiredAttribs = result.elementAt(2);
        strOptionalAttribs = result.elementAt(3);

        // Let's retrieve the preference whether insert the opening tag with
        // required or all attributes
        if (myPrefs.get("insertOnlyRequiredAttributes","YES").equals("YES")) {
            // insertOnlyRequiredAttributes defaults to YES. Optional attributes are added only
            // when it holds any other value.
            strCodeToAddStart = buildXSLTOpeningTag(strElement,strRequiredAttribs,"",hasAClosingTag);
        }
        else {
            strCodeToAddStart = buildXSLTOpeningTag(strElement,strRequiredAttribs,strOptionalAttribs,hasAClosingTag);
        }
        
        // Ok so now we have the opening XSLT tag built
        // Now we have to decide where to place it

        if (hasAClosingTag == 1) {
            // The preference counts newlines placed between the tags, default 2. With the default,
            // the opening tag, two newlines and the closing tag are inserted. A stored value that
            // is not a number makes parseInt throw NumberFormatException.
            int strBetweenCount = Integer.parseInt(myPrefs.get("displayBetweenElementTags","2"));
            for (int i=0;i<strBetweenCount;i++) strBetween = strBetween + "\n";
            strCodeToAddEnd = "</xsl:"+strElement+">";
        }
        
        if (toBeWrapped) {
            // The selection is replaced by the opening tag, newline, selected text, newline,
            // closing tag and newline. The between-tags setting is not used here. For a
            // self-closing element the closing tag is empty, so the text simply follows the tag.
            jTextArea.replaceSelection(strCodeToAddStart+"\n"+strSelected+"\n"+strCodeToAddEnd+"\n");
        }
        else {
            // With no selection nothing is removed; the tags go in at the caret.
            jTextArea.insert(strCodeToAddStart+strBetween+strCodeToAddEnd, jTextArea.getCaretPosition());
        }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Thrown by elementAt() when the query result has too few lines,
            // e.g. when backend.xml could not be processed.
        }
    }
    
    
    /**
     * Uses the manager shared by all tabs. With nothing to undo, the call does nothing.
     */
    public void undo() {
        try
        {
            if (undo.canUndo())
            {
                undo.undo();
            }
        }
        catch (CannotUndoException e)
        {
        }
    }
    
    public void redo()
    {
        try
        {
            if (undo.canRedo())
            {
                undo.redo();
            }
        }
        catch (CannotRedoException e)
        {
            // Do nothing
        }
    }
    
    
    /**
     * Enables/disables menu items
     */
    public void doMenuItemsStatesCheck(javax.swing.JTabbedPane jTabbedPane1, JMenuBar jMenuBar1) {
        // Relies on the menu order File, Edit, Insert at indexes 0 to 2, and on the Insert menu
        // holding at least 33 items. Edit items 0 and 1 and File items 2 to 4 are switched
        // together with the Insert items.
        JMenu jMenuFile = jMenuBar1.getMenu(0);
        JMenu jMenuEdit = jMenuBar1.getMenu(1);
        JMenu jMenuInsert = jMenuBar1.getMenu(2);
        
        if (jTabbedPane1.getTabCount()>0) {            
            jMenuEdit.getItem(0).setEnabled(true);
            jMenuEdit.getItem(1).setEnabled(true);
            jMenuFile.getItem(2).setEnabled(true);
            jMenuFile.getItem(3).setEnabled(true);
            jMenuFile.getItem(4).setEnabled(true);
            for (int i=0;i<33;i++) {
                jMenuInsert.getItem(i).setEnabled(true);
            }            
            
        }
        else {
            jMenuEdit.getItem(0).setEnabled(false);
            jMenuEdit.getItem(1).setEnabled(false);
            jMenuFile.getItem(2).setEnabled(false);
            jMenuFile.getItem(3).setEnabled(false);
            jMenuFile.getItem(4).setEnabled(false);
            for (int i=0;i<33;i++) {
                jMenuInsert.getItem(i).setEnabled(false);
            }            
        }
        
    }
    
     /**
     * Opens text file via dialog; returns null when nothing was chosen.
     */
    private File getTextFileViaDialog() {
        JFileChooser chooser = new JFileChooser();
        File file; 
        chooser.setFileFilter( new XPLFilter() );
        int selection = chooser.showOpenDialog( null );
        if (selection != JFileChooser.APPROVE_OPTION)
            file = null;
        else
            file = chooser.getSelectedFile();
        return(file);
    }
    
    /**
     * Retrieves the lines in the file; the last element is the null
     * returned at the end of the file.
     */
    private Vector<String> getLines(File file) {
        FileInputStream fis = null;
        Vector<String> trans_lines = new Vector<String>();
        int lineCounter = 0;

        try {
            fis = new FileInputStream(file);

            BufferedReader in
               = new BufferedReader(
               new FileReader(file));

            // Each readLine result is added before it is tested, so a completed read always ends
            // with null. An empty file gives [null] and a two-line file gives three elements. If
            // opening fails, the vector is returned empty.
            while(true) {
                trans_lines.add(in.readLine());

                if (trans_lines.elementAt(lineCounter) == null) break;
                lineCounter++;
            }
            in.close();
            fis.close();

        } catch (FileNotFoundException e){
        System.err.println ("Could not open input file ");
        } catch (IOException e){
            System.err.println ("Error while opening input file");
        } catch (Exception e){
            System.err.println ("Unexpected exception: " + e );
        }

        return trans_lines;    
    }
    
    /**
     * Parses the shorthand notation into XSLT tags.
     */
    private String parseShorthandToXSLT(String strShorthand) {
        String strXSLT = "";
        String methodName = null;
        
        // Blank shorthand yields an empty string. So does a method name with no arguments, because
        // the loop ends after the first token.
        if (!strShorthand.trim().equals("")) {
            
            String currentToken = null;
            int counter = 0;

            // The first pass of the following code will isolate the 
            // method name and use it to determine whether it is "case" or not
            /*
             * EXAMPLE
             * Method will be like:
             * case("AAAAA","BBBBB")
             */
            StringTokenizer st = new StringTokenizer(strShorthand, "() ");
            
            while (st.hasMoreTokens()) {
                currentToken = st.nextToken();
                 
                if (counter==0) {
                    // In the first loop, this string will contain
                    // the method name
                    methodName = currentToken;
                }
                else {
                    // If this method is not case then it must be a call-template
                    // notcase("atrtyb1","atrtyb2","adsfasdf","asdfasads","asdf")
                    if (!methodName.equalsIgnoreCase("case")) {
                        // In this facet of the loop, this string contains all of the attributes
                        Vector<String> methodAttributes = new Vector<String>();
                        // Reassigning st also ends the outer loop, since once these tokens are
                        // consumed the outer hasMoreTokens is false. Only the second token of the
                        // shorthand is read as arguments. Example: foo("a","b") splits on "() "
                        // into foo and "a","b", giving with-params a and b. The arguments are
                        // expected without spaces, since a space starts an outer token that is not
                        // read.
                        st = new StringTokenizer(currentToken, "\",");

                        while(st.hasMoreTokens()) {
                            methodAttributes.add(st.nextToken());
                            System.out.println(methodAttributes.lastElement());
                        }

                        // Constructing the XSLT code
                        strXSLT = "<xsl:call-template name=\""+methodName+"\">\n";

                        for (int i=0;i<methodAttributes.size();i++) {
                            strXSLT = strXSLT + "\t<xsl:with-param name=\""+methodAttributes.elementAt(i)+"\" />\n";
                        }

                        strXSLT = strXSLT + "</xsl:call-template>";

                    }


                    // Code for when the function is case: each quoted "case" key
                    // with its value becomes an xsl:when, a "default" value
                    // becomes the xsl:otherwise of an xsl:choose
                    if (methodName.equalsIgnoreCase("case")) {
                        Map mapWhen = new LinkedHashMap();
                        String strOtherwise = null;

                        // With this, we should retrieve the tokens between quotes
                        st = new StringTokenizer(strShorthand, "\"");

                        // This pass also replaces st, so the outer loop ends after it. A token
                        // that trims to "case" must be followed by the key, one separator token
                        // that is skipped, and the value. A token that trims to "default" must be
                        // followed by the xsl:otherwise content.
                        while (st.hasMoreTokens()) {
                            // This is expected to be "case" or "default" token
                            currentToken = st.nextToken();
                            System.out.println(currentToken);

                            if (currentToken.trim().equalsIgnoreCase("case")) {
                                String theKey = st.nextToken();
                                st.nextToken();
                                String theValue = st.nextToken();

                                // A repeated key overwrites its earlier value, so only the last
                                // value for a test is emitted.
                                mapWhen.put(theKey,theValue);

                            }
                            else if (currentToken.trim().equalsIgnoreCase("default"))
                                strOtherwise = st.nextToken();
                        }

                        // Hashing out the data from mapWhen
                        Iterator keys = mapWhen.keySet().iterator();                    

                        // LinkedHashMap keeps the order typed, so the xsl:when elements follow
                        // their order in the shorthand.
                        strXSLT = "<xsl:choose>\n";

                        while (keys.hasNext()) {
                            Object currentKey = keys.next();
                            Object currentValue = mapWhen.get(currentKey);

                            strXSLT = strXSLT + "\t<xsl:when test=\""+currentKey+"\">\n";
                            strXSLT = strXSLT + "\t\t"+currentValue+"\n";                        
                            strXSLT = strXSLT + "\t</xsl:when>\n";
                        }

                        if (strOtherwise!=null) {
                            strXSLT = strXSLT + "\t<xsl:otherwise>\n";
                            strXSLT = strXSLT + "\t\t"+strOtherwise+"\n";
                            strXSLT = strXSLT + "\t</xsl:otherwise>\n";
                        }

                        strXSLT = strXSLT + "</xsl:choose>";
                    }
                }

        counter++;
        } // end while tokens loop
    } // end if (!.trim.equals(""))
        return strXSLT;

    }
    

         
    /**
     * Prepares the text area before adding it as a new tab within jPanelEditorLeft tabbed pane.
     */
    private JTextArea prepareTextArea() {
        // reading out the tab width from java.util.prefs.Preferences
        int tabWidth = 4;
        try {
            tabWidth = Integer.parseInt(myPrefs.get("tabWidth", "4"));
        }
        catch (NumberFormatException e) {
            // a tab width that is not a number keeps the default
        }
        
        JTextArea jTextArea = new JTextArea();
        jTextArea.setFont(new Font("Courier New",Font.PLAIN,12));
        jTextArea.setLineWrap(true);
        jTextArea.setMargin(new Insets(2,2,2,2));
        // Tab width defaults to 4, also when the stored value is not a number.
        jTextArea.setTabSize(tabWidth);
        jTextArea.setFocusAccelerator('t');
        jTextArea.requestFocus();
        jTextArea.setDragEnabled(true);
            
            
        // Releasing the mouse with Ctrl held inserts the XSLT parsed from the shorthand area at
        // the caret. Blank shorthand inserts an empty string.
        jTextArea.addMouseListener(new MouseAdapter()
        {   public void mouseReleased(MouseEvent evt){
                if(evt.isControlDown() == true){
                    System.out.println("Automagically converting shorthand notation to XSLT...");

                    jTextArea.insert(parseShorthandToXSLT(jTextAreaShorthand.getText()), jTextArea.getCaretPosition());
                }
            }
        });
    
            
            
        // HERE WE DEFINE THE UNDO METHOD
        Document doc = jTextArea.getDocument();
        doc.addUndoableEditListener(new UndoableEditListener() 
            {
                    public void undoableEditHappened(UndoableEditEvent evt) {
                            undo.addEdit(evt.getEdit());
                    }
            });
                
        jTextArea.getActionMap().put("Undo",
                new AbstractAction("Undo") {
                    public void actionPerformed(ActionEvent evt) {
                                        try {
                                                if (undo.canUndo()) {
                                                undo.undo();
                                                }
                                        } catch (CannotUndoException e) {
                                        }
                        }
                    });

            // getInputMap() is the focused-component map, so Ctrl+Z and Ctrl+Y act only while this
            // text area has focus. They still use the manager shared with every other tab.
            jTextArea.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");

            jTextArea.getActionMap().put("Redo",
                    new AbstractAction("Redo") {
                    public void actionPerformed(ActionEvent evt) {
                    try {
                            if (undo.canRedo()) {
                                            undo.redo();
                            }
                    } catch (CannotRedoException e) {
                    }
                    }
                });
        
            jTextArea.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");  
        
        return jTextArea;
    }
    
    
}
