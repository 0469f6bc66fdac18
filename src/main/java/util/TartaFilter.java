package util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser of Arquivo > Abrir show only folders, so the user can browse, and .tarta
 * files.
 */
public class TartaFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith(".tarta");
    }

    @Override
    public String getDescription() {
        return "Programas da tartaruga (*.tarta)";
    }
}
