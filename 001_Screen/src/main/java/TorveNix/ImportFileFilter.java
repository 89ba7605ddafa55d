package TorveNix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the article import: folders, so the user can browse, and Excel 97-2003
 * (.xls) files, the only format the import reads.
 */
public class ImportFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // Lowercased first, so "DATA.XLS" is accepted; ".xlsx" does not end in ".xls" and is
        // refused.
        return f.getName().toLowerCase().endsWith(".xls");
    }

    @Override
    public String getDescription() {
        return "Excel (*.xls)";
    }
}
