/*
 * Main window of the turtle program. Executa parses the text area with TartaParser and runs the
 * resulting Executor on a Turtle that draws onto the central panel. It then hands the turtle's
 * recorded segments to that panel, so repaints keep the drawing. Limpa and Abrir drop the turtle
 * and empty the drawing, while Salvar and Abrir store and restore the program text as a serialized
 * TartarugaData in a .tarta file. initComponents must run after construction and before the frame
 * is shown.
 */
package main;

import exec.Executor;

import graphic.Turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import parser.TartaParser;

import util.TartaFilter;
import util.TartarugaData;

public class TartaFrame extends JFrame implements ActionListener  {

    private TartarugaData data = new TartarugaData();
    private JPanel mainPanel = new JPanel();
    private MyJPanel mainTurtlePanel = new MyJPanel();
    private JPanel sul;
    private JTextArea ja = new JTextArea(35, 25);
    private JButton jb1 = new JButton("Executa");
    private JButton jb2 = new JButton("Limpa");
    private JTextField jf1 = new JTextField(30);
    private JTextField jf2 = new JTextField(30);
    /**
     * This empty list is handed to the panel whenever the drawing is cleared; it is not the
     * turtle's own list.
     */
    private Vector allCommands = new Vector();

    // Arquivo:
    private JMenuBar menuBar;
    private JMenu menuArquivo;
    private JMenuItem menuItemSalvar;
    private JMenuItem menuItemAbrir;
    private JMenuItem menuItemFechar;

    final JFileChooser tartaFileChooser = new JFileChooser();


    private void setCommands(Vector commandsVector)
    {
        allCommands = commandsVector;
    }

    public TartaFrame(String name) {
        super(name);
    }

    /**
     * Lays out the controls along the bottom, the program text on the right and the drawing panel
     * in the centre. It wires the buttons and menu items to actionPerformed and sets a minimum
     * size 200 pixels smaller than the screen in each direction.
     */
    public void initComponents(){
        mainPanel.setLayout(new BorderLayout(5, 1));

        sul = new JPanel(new FlowLayout());
        sul.add(new JLabel("Demora: "));
        sul.add(jf1);
        sul.add(jb1);
        jf2.setEditable(false);
        sul.add(jf2);
        sul.add(jb2);
        mainTurtlePanel.setBackground(Color.YELLOW);
        // 800 by 800 matches the size given to each new Turtle, whose start point is therefore
        // (400, 400) in panel coordinates.
        mainTurtlePanel.setSize(800, 800);

        mainPanel.add("South", sul);
        mainPanel.add("East", ja);
        mainPanel.add("Center", mainTurtlePanel);
        jb1.addActionListener(this);
        jb2.addActionListener(this);
        
        menuBar = new JMenuBar();
        menuArquivo = new JMenu("Arquivo");        
        menuItemSalvar = new JMenuItem("Salvar");
        menuItemAbrir = new JMenuItem("Abrir");
        menuItemFechar = new JMenuItem("Fechar");
        menuItemSalvar.addActionListener(this);
        menuItemAbrir.addActionListener(this);
        menuItemFechar.addActionListener(this);
        menuArquivo.add(menuItemSalvar);
        menuArquivo.add(menuItemAbrir);
        menuArquivo.add(new JSeparator());
        menuArquivo.add(menuItemFechar);        
        menuBar.add(menuArquivo);
        tartaFileChooser.setFileFilter(new TartaFilter());

        this.setJMenuBar(menuBar);
        this.add(mainPanel);

        // Pega um tamanho bom...
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = new Dimension((int) toolkit.getScreenSize().getWidth() - 200, (int) toolkit.getScreenSize().getHeight() - 200);
        this.setMinimumSize(dimension);
    }

    
    /**
     * Asks for a name, appends .tarta and confirms any overwrite, then writes the text area inside
     * data as one serialized object. Returns true only when the object was written; a declined
     * overwrite returns false, and write failures propagate to the caller.
     */
    private boolean salvarArquivo() throws FileNotFoundException, IOException 
    {
        {
            String fileName = JOptionPane.showInputDialog(this,"Digite o nome para o arquivo?","Salvar",JOptionPane.INFORMATION_MESSAGE);        
            if( !fileName.equals(null) && !fileName.equals("") )
            {
                File arquivo =  new File(fileName+".tarta");
                
                if(arquivo.exists())
                {
                    int result = JOptionPane.showConfirmDialog(null, "Já exite um arquivo com o nome \"" + arquivo.getName() + "\".\n Deseja sobrescrevê-lo?", "Sobrescrever?", JOptionPane.YES_NO_OPTION);

                    if(result != JOptionPane.YES_OPTION)
                        return false;

                    arquivo.delete();
                }
                // The streams are closed even when writing fails.
                try (FileOutputStream arquivoOut = new FileOutputStream(arquivo);
                     ObjectOutputStream out = new ObjectOutputStream( arquivoOut ))
                {
                    data.setDataToRecord( ja.getText() );
                    out.writeObject( data );
                }

                return true;
            }           
        }
        return false;
    }

    /**
     * Clears the turtle and the drawing before reading, so both are reset even when the file then
     * fails to load. The filter accepts only TartarugaData and java.lang classes and rejects every
     * other class in the stream. Read or cast failures propagate, and a successful load replaces
     * data and the program text.
     */
    private boolean abrirArquivo(File arquivo) throws FileNotFoundException, IOException, ClassNotFoundException 
    {
        tutT = null;

        allCommands.clear();

        mainTurtlePanel.setDrawCommands(allCommands);
        this.repaint();

        // The streams are closed even when the file is not a saved program.
        try (FileInputStream arquivoIn = new FileInputStream(arquivo);
             ObjectInputStream in = new ObjectInputStream(arquivoIn))
        {
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    TartarugaData.class.getName() + ";java.lang.*;!*"));

            data = (TartarugaData)in.readObject();

            ja.setText( data.getDataToRecord() );
        }

        return true;
    }


    /**
     * One turtle is kept across Executa presses, so a new run continues from its last position and
     * heading and adds to its segments. Setting it to null makes the next run start a fresh turtle
     * at the centre.
     */
    Turtle tutT = null;
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == jb1) {
            
            String s = ja.getText();
            // getBytes uses the platform's default charset, so the parser reads bytes in that
            // encoding.
            ByteArrayInputStream is = new ByteArrayInputStream(s.getBytes());

            TartaParser jp = new TartaParser(is);
            // A null result means the text did not parse, and nothing is run.
            Executor ex = jp.parse();
            if (ex == null) {
                jf2.setText("Programa invalido.");
                return;
           }
            jf2.setText("");

            if (tutT == null){
                tutT = new Turtle(this, mainTurtlePanel, 800, 800);
            }
            ex.setTurtle(tutT);
            // Runs on the event thread: each segment is drawn immediately, and any ask dialog
            // blocks until a number is entered.
            ex.executa();

            // Passing the turtle's own list lets later repaints redraw every segment of all runs
            // since the last clear.
            mainTurtlePanel.setDrawCommands(tutT.getCommands());
        }
        else if (e.getSource() == jb2) 
        {
            int result = JOptionPane.showConfirmDialog(null, "Deseja Limpar a Tela?", "Limpar Tela?", JOptionPane.YES_NO_OPTION);
            if(result == JOptionPane.YES_OPTION)
            {

                // Dropping the turtle and showing an empty list erases the drawing on the next
                // repaint.
                tutT = null;
                allCommands.clear();

                mainTurtlePanel.setDrawCommands(allCommands);
                this.repaint();
            }
        }
        else if (e.getSource() == menuItemSalvar)
        {
            try {
                if(salvarArquivo())
                {
                    JOptionPane.showMessageDialog(this, "Arquivo salvo com sucesso!");
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "O arquivo NÂO foi salvo!");
                }
            }
            catch(Exception err){
                // Mensagem de erro!
               JOptionPane.showMessageDialog(this, "O arquivo NÂO foi salvo!");
            }
        }
        else if (e.getSource() == menuItemAbrir)
        {
            // Any exception from the dialog or from loading, including a rejected class, is
            // reported with its message.
            try {
                // The chooser opens in the process's working directory, resolved to a canonical
                // path.
                File f = new File(new File(".").getCanonicalPath());

                tartaFileChooser.setCurrentDirectory(f);
                int returnVal = tartaFileChooser.showOpenDialog(this);

                if (returnVal == JFileChooser.APPROVE_OPTION)
                {
                    File file = tartaFileChooser.getSelectedFile();
                    if(!abrirArquivo(file))
                    {
                        JOptionPane.showMessageDialog(this, "ERRO. O arquivo NAO pode ser aberto 1!");
                    }
                }             
            }
            catch(Exception err){
                // Mensagem de erro!
               JOptionPane.showMessageDialog(this, "ERRO. O arquivo NAO pode ser aberto!2" + err);
            }            
        }
        else if (e.getSource() == menuItemFechar)
        {
            int result = JOptionPane.showConfirmDialog(null, "Deseja Fechar sua Tartaruga?", "Fechar o programa?", JOptionPane.YES_NO_OPTION);
            if(result == JOptionPane.YES_OPTION)
            {
                // Ends the whole process without saving the program text.
                System.exit( 0 );
            }
        }
    }
}
