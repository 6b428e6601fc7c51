package callevo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the editor's documents: folders, .xsl files (the extension new documents
 * get) and .xpl files.
 */
public class XPLFilter extends FileFilter {

    public boolean accept(File file) {
        String strName = file.getName().toLowerCase();
        return file.isDirectory() || strName.endsWith(".xsl") || strName.endsWith(".xpl");
    }

    public String getDescription() {
        return "XSLT documents (*.xsl, *.xpl)";
    }
}
