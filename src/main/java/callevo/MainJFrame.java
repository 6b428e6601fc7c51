/*
 * Builds and runs the main window of an XSLT stylesheet editor: a split pane with an HTML info
 * pane and a shorthand text area on the left, a tabbed pane of open documents on the right, a
 * two-label status bar, and File, Edit, Insert and Help menus. initComponents creates and wires
 * every widget, and only then does the constructor hand the widgets to a MenuProcessor. Every menu
 * handler delegates the real work to that processor. The static counter tracks how many documents
 * were opened or created minus those closed. It decides whether the shorthand area is enabled and
 * whether closing the window asks for confirmation. Most menu items start disabled, and the
 * handlers pass the menu bar to MenuProcessor after New, Open and Close.
 */
package callevo;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 *
 * Main CLASS.  It controls almost everything within the program.  
 * 
 */
public class MainJFrame extends javax.swing.JFrame {
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JDialog jDialog1;
    /**
     * Preferences dialog, laid out in initComponents with two label and text-field pairs and an OK
     * button on a GridBagLayout. It is modal and kept above other windows.
     */
    private javax.swing.JDialog jDialogPrefs;
    /**
     * Info pane on the left. It is set to HTML content, disabled and made read-only, with its
     * disabled text colour forced to black so it still reads normally. MenuProcessor receives it
     * in the constructor.
     */
    private javax.swing.JEditorPane jEditorPaneLeft;
    /**
     * Left-hand status label, paired with jLabelStatus. Both are handed to MenuProcessor and to
     * every insert call, and both are reset to a single space when a mouse button is released over
     * the tab pane.
     */
    private javax.swing.JLabel jLabelGlobal;
    private javax.swing.JLabel jLabelOption1;
    private javax.swing.JLabel jLabelOption2;
    /**
     * Right-hand status label. Like jLabelGlobal, it always holds at least one space so the status
     * bar keeps a visible height.
     */
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu jMenuEdit;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenu jMenuInsert;
    private javax.swing.JMenuItem jMenuItemAbout;
    private javax.swing.JMenuItem jMenuItemApplyImports;
    private javax.swing.JMenuItem jMenuItemApplyTemplates;
    private javax.swing.JMenuItem jMenuItemAttribute;
    private javax.swing.JMenuItem jMenuItemAttributeSet;
    private javax.swing.JMenuItem jMenuItemCallTemplate;
    private javax.swing.JMenuItem jMenuItemChoose;
    private javax.swing.JMenuItem jMenuItemClose;
    private javax.swing.JMenuItem jMenuItemComment;
    private javax.swing.JMenuItem jMenuItemCopy;
    private javax.swing.JMenuItem jMenuItemCopyOf;
    private javax.swing.JMenuItem jMenuItemDecimalFormat;
    private javax.swing.JMenuItem jMenuItemElement;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemFallback;
    private javax.swing.JMenuItem jMenuItemForEach;
    private javax.swing.JMenuItem jMenuItemIf;
    private javax.swing.JMenuItem jMenuItemImport;
    private javax.swing.JMenuItem jMenuItemInclude;
    private javax.swing.JMenuItem jMenuItemKey;
    private javax.swing.JMenuItem jMenuItemMessage;
    private javax.swing.JMenuItem jMenuItemNamespaceAlias;
    private javax.swing.JMenuItem jMenuItemNew;
    private javax.swing.JMenuItem jMenuItemNumber;
    private javax.swing.JMenuItem jMenuItemOpen;
    private javax.swing.JMenuItem jMenuItemOtherwise;
    private javax.swing.JMenuItem jMenuItemOutput;
    private javax.swing.JMenuItem jMenuItemParam;
    private javax.swing.JMenuItem jMenuItemPreferences;
    private javax.swing.JMenuItem jMenuItemPreserveSpace;
    private javax.swing.JMenuItem jMenuItemProcessingInstruction;
    private javax.swing.JMenuItem jMenuItemRedo;
    private javax.swing.JMenuItem jMenuItemSave;
    private javax.swing.JMenuItem jMenuItemSaveAs;
    private javax.swing.JMenuItem jMenuItemSort;
    private javax.swing.JMenuItem jMenuItemStripSpace;
    private javax.swing.JMenuItem jMenuItemTemplate;
    private javax.swing.JMenuItem jMenuItemText;
    private javax.swing.JMenuItem jMenuItemUndo;
    private javax.swing.JMenuItem jMenuItemValueOf;
    private javax.swing.JMenuItem jMenuItemVariable;
    private javax.swing.JMenuItem jMenuItemWhen;
    private javax.swing.JMenuItem jMenuItemWithParam;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelStatusBar;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JSplitPane jSplitPane2;
    /**
     * Holds one tab per open document. The Open handler compares its tab count with counter to
     * learn whether a document was actually added.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Shorthand input area. It starts disabled, is enabled by New and Open, and is disabled again
     * by Close once counter reaches zero.
     */
    private javax.swing.JTextArea jTextAreaShorthand;
    private javax.swing.JTextField jTextFieldOption1;
    private javax.swing.JTextField jTextFieldOption2;
    /**
     * Built in the constructor after initComponents. Every menu handler below calls it, so no
     * handler may run before construction finishes; Swing delivers events only after the frame is
     * shown, which guarantees this.
     */
    MenuProcessor menuProcessor;
    /**
     * Raised by one on each New, raised on Open only when the tab count grew, and lowered by one
     * when Close is answered Yes or No. Being static, it is shared by every MainJFrame instance
     * rather than kept per window.
     */
    static int counter=0; //keeps count on how many opendocs left
    
    /** Creates new form */
    public MainJFrame() { 
        // MenuProcessor is built only after initComponents, because it is handed the tab pane,
        // labels, editor pane and shorthand area, and those fields are still null until
        // initComponents creates them.
        initComponents();
        menuProcessor=new MenuProcessor(jTabbedPane1, this, jLabelStatus,  jLabelGlobal, jEditorPaneLeft, jTextAreaShorthand);
        // The info pane is read-only. It is also disabled in initComponents, so neither typing nor
        // selection reaches it.
        jEditorPaneLeft.setEditable(false);
        /* Set a light-grey color */
        try{
            // Color.decode parses a "#"-prefixed hexadecimal RGB string. It throws
            // NumberFormatException only for text that is not a valid number, so the catch below
            // covers a malformed literal.
            jEditorPaneLeft.setBackground(Color.decode("#F1F1F1"));
        }catch(NumberFormatException e){
            // On a parse failure the pane keeps the look-and-feel default background and
            // construction carries on.
            System.out.println("Invalid number");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All components are created before any of them is configured. Later steps refer to other
        // fields, such as the OK button taking jMenuItemClose's action, so every field must be
        // non-null before configuration starts.
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jDialogPrefs = new javax.swing.JDialog();
        // Starts hidden; being modal, once shown it would block input to the main window until it
        // is closed.
        jDialogPrefs.setVisible(false);
        jLabelOption1 = new javax.swing.JLabel();
        jTextFieldOption1 = new javax.swing.JTextField();
        jLabelOption2 = new javax.swing.JLabel();
        jTextFieldOption2 = new javax.swing.JTextField();
        jButtonOk = new javax.swing.JButton();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jRadioButton1 = new javax.swing.JRadioButton();
        jDialog1 = new javax.swing.JDialog();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanelLeft = new javax.swing.JPanel();
        jEditorPaneLeft = new javax.swing.JEditorPane();
        jTextAreaShorthand = new javax.swing.JTextArea();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelStatusBar = new javax.swing.JPanel();
        jLabelGlobal = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemNew = new javax.swing.JMenuItem();
        // Gives New the Ctrl+N accelerator. The Undo item briefly receives the same stroke below,
        // but that binding is overwritten before the menu is built.
        jMenuItemNew.setAccelerator(
           KeyStroke.getKeyStroke("ctrl N")
        );
        jMenuItemOpen = new javax.swing.JMenuItem();
        jMenuItemSave = new javax.swing.JMenuItem();
        jMenuItemSaveAs = new javax.swing.JMenuItem();
        jMenuItemClose = new javax.swing.JMenuItem();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuEdit = new javax.swing.JMenu();
        jMenuItemUndo = new javax.swing.JMenuItem();
        // This ctrl N binding is replaced further down by ctrl Z, so Undo ends up on ctrl Z and
        // ctrl N is left for New only.
        jMenuItemUndo.setAccelerator(
           KeyStroke.getKeyStroke("ctrl N")
        );
        jMenuItemRedo = new javax.swing.JMenuItem();
        jMenuItemPreferences = new javax.swing.JMenuItem();
        jMenuInsert = new javax.swing.JMenu();
        jMenuItemApplyImports = new javax.swing.JMenuItem();
        jMenuItemApplyTemplates = new javax.swing.JMenuItem();
        jMenuItemAttribute = new javax.swing.JMenuItem();
        jMenuItemAttributeSet = new javax.swing.JMenuItem();
        jMenuItemCallTemplate = new javax.swing.JMenuItem();
        jMenuItemChoose = new javax.swing.JMenuItem();
        jMenuItemComment = new javax.swing.JMenuItem();
        jMenuItemCopy = new javax.swing.JMenuItem();
        jMenuItemCopyOf = new javax.swing.JMenuItem();
        jMenuItemDecimalFormat = new javax.swing.JMenuItem();
        jMenuItemElement = new javax.swing.JMenuItem();
        jMenuItemFallback = new javax.swing.JMenuItem();
        jMenuItemForEach = new javax.swing.JMenuItem();
        jMenuItemIf = new javax.swing.JMenuItem();
        jMenuItemImport = new javax.swing.JMenuItem();
        jMenuItemInclude = new javax.swing.JMenuItem();
        jMenuItemKey = new javax.swing.JMenuItem();
        jMenuItemMessage = new javax.swing.JMenuItem();
        jMenuItemNamespaceAlias = new javax.swing.JMenuItem();
        jMenuItemNumber = new javax.swing.JMenuItem();
        jMenuItemOtherwise = new javax.swing.JMenuItem();
        jMenuItemOutput = new javax.swing.JMenuItem();
        jMenuItemParam = new javax.swing.JMenuItem();
        jMenuItemPreserveSpace = new javax.swing.JMenuItem();
        jMenuItemProcessingInstruction = new javax.swing.JMenuItem();
        jMenuItemSort = new javax.swing.JMenuItem();
        jMenuItemStripSpace = new javax.swing.JMenuItem();
        jMenuItemTemplate = new javax.swing.JMenuItem();
        jMenuItemText = new javax.swing.JMenuItem();
        jMenuItemValueOf = new javax.swing.JMenuItem();
        jMenuItemVariable = new javax.swing.JMenuItem();
        jMenuItemWhen = new javax.swing.JMenuItem();
        jMenuItemWithParam = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemAbout = new javax.swing.JMenuItem();

        // GridBagLayout places each child by its own GridBagConstraints. The later children use
        // default constraints (relative position, one cell each), so they line up one after
        // another to the right.
        jDialogPrefs.getContentPane().setLayout(new java.awt.GridBagLayout());

        jDialogPrefs.setAlwaysOnTop(true);
        // A modal dialog's setVisible(true) does not return until the dialog is hidden, so code
        // that shows it pauses there.
        jDialogPrefs.setModal(true);
        jLabelOption1.setText("jLabel1");
        // Only the first label gets a 10 by 10 cell span. The other children use one-cell
        // defaults, so this label takes up most of the grid.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 10;
        gridBagConstraints1.gridheight = 10;      
        jDialogPrefs.getContentPane().add(jLabelOption1, gridBagConstraints1);

        jTextFieldOption1.setText("jTextField1");
        // A fresh GridBagConstraints is passed for each add. GridBagLayout copies the constraints,
        // so sharing one object would also work, but separate objects keep each child's settings
        // independent.
        jDialogPrefs.getContentPane().add(jTextFieldOption1, new java.awt.GridBagConstraints());

        jLabelOption2.setText("jLabel1");
        jDialogPrefs.getContentPane().add(jLabelOption2, new java.awt.GridBagConstraints());

        jTextFieldOption2.setText("jTextField1");
        // Clicks on the second option field are routed to jTextFieldOption2MouseClicked, whose
        // body is empty.
        jTextFieldOption2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldOption2MouseClicked(evt);
            }
        });

        jDialogPrefs.getContentPane().add(jTextFieldOption2, new java.awt.GridBagConstraints());

        // jMenuItemClose was created earlier in this method, so this reads the item's current
        // Action rather than a null field. The OK button receives whatever Action the Close item
        // holds at this moment; listeners added to the item later are not part of it.
        jButtonOk.setAction(this.jMenuItemClose.getAction()
        );
        jDialogPrefs.getContentPane().add(jButtonOk, new java.awt.GridBagConstraints());

        jRadioButton1.setText("jRadioButton1");

        // EXIT_ON_CLOSE is the starting choice. formWindowClosing may switch it to
        // DO_NOTHING_ON_CLOSE and back, and the Exit menu item reads it to decide whether to
        // dispose the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Rapid XSLT v0.1");
        // If a font name is not installed, Java falls back to the Dialog logical font, so an
        // unknown name here or in the fonts of the shorthand area and the status bar changes only
        // the look.
        setFont(new java.awt.Font("Adolescence", 0, 10)); 
        setForeground(java.awt.Color.white);
        // JFrame notifies window listeners before it applies the default close operation. That is
        // why formWindowClosing can change the close operation and have the change take effect for
        // the same close attempt.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getAccessibleContext().setAccessibleName("frame1");
        jSplitPane2.setDividerSize(4);
        // The split pane's minimum size limits how small layout managers will try to shrink it,
        // and its preferred size is what pack() uses to size the frame.
        jSplitPane2.setMinimumSize(new java.awt.Dimension(702, 402));
        // pack() at the end sizes the frame from this preferred size, plus the status bar and menu
        // bar.
        jSplitPane2.setPreferredSize(new java.awt.Dimension(800, 500));
        jPanelLeft.setLayout(new java.awt.BorderLayout());

        // Short.MAX_VALUE is used as an effectively unbounded height while the width is capped at
        // 180.
        jPanelLeft.setMaximumSize(new java.awt.Dimension(180, Short.MAX_VALUE));
        // A width of 150 keeps the left panel narrow. The height of 10 is only a floor, because
        // the split pane stretches the panel to its own height.
        jPanelLeft.setMinimumSize(new java.awt.Dimension(150, 10));
        jPanelLeft.setPreferredSize(new java.awt.Dimension(150, 10));
        // The etched border uses a light blue highlight and a black shadow, and the same border is
        // used on the shorthand area.
        jEditorPaneLeft.setBorder(new javax.swing.border.EtchedBorder(new java.awt.Color(158, 185, 214), new java.awt.Color(0, 0, 0)));
        // Setting "text/html" installs an HTML editor kit, so any text later given to the pane
        // through setText is rendered as HTML markup instead of shown literally.
        jEditorPaneLeft.setContentType("text/html");
        // The pane is disabled just below, and disabled text is drawn in the disabled colour.
        // Forcing that colour to black keeps the info text as readable as enabled text.
        jEditorPaneLeft.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Disabling the pane stops it from taking focus or selection. Together with
        // setEditable(false) in the constructor, this makes the pane purely for display.
        jEditorPaneLeft.setEnabled(false);
        // The maximum height is effectively unbounded, and the width is capped at 180 to match the
        // panel.
        jEditorPaneLeft.setMaximumSize(new java.awt.Dimension(180, Integer.MAX_VALUE));
        jEditorPaneLeft.setMinimumSize(new java.awt.Dimension(150, 20));
        jEditorPaneLeft.setPreferredSize(new java.awt.Dimension(150, 20));
        // In a BorderLayout the CENTER child takes all space left over after SOUTH, so the info
        // pane grows with the window while the shorthand area keeps its preferred height of 200.
        jPanelLeft.add(jEditorPaneLeft, java.awt.BorderLayout.CENTER);

        jTextAreaShorthand.setFont(new java.awt.Font("Courier New", 0, 11)); 
        // Line wrapping keeps long shorthand input inside the narrow 150-pixel-wide area instead
        // of scrolling horizontally, which matters because the area is not placed in a scroll
        // pane.
        jTextAreaShorthand.setLineWrap(true);
        jTextAreaShorthand.setToolTipText("Insert shorthand notation here (Ctrl + mouse click to convert and insert)");
        jTextAreaShorthand.setBorder(new javax.swing.border.EtchedBorder(new java.awt.Color(158, 185, 214), new java.awt.Color(0, 0, 0)));
        // Drag-enabled text components let a mouse drag move selected text out through Swing's
        // built-in transfer handler, for example into a document tab.
        jTextAreaShorthand.setDragEnabled(true);
        // The area stays disabled until a document exists, and New and Open enable it. Close
        // disables it again when counter drops to zero.
        jTextAreaShorthand.setEnabled(false);
        jTextAreaShorthand.setMinimumSize(new java.awt.Dimension(150, 200));
        jTextAreaShorthand.setPreferredSize(new java.awt.Dimension(150, 200));
        // Drag events on the shorthand area go to jTextAreaShorthandMouseDragged and releases go
        // to jTextAreaShorthandMouseReleased. Both bodies are empty, so the area behaves only
        // through its default text handling and drag support.
        jTextAreaShorthand.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jTextAreaShorthandMouseDragged(evt);
            }
        });

        jTextAreaShorthand.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTextAreaShorthandMouseReleased(evt);
            }
        });

        // SOUTH gives the shorthand area its preferred height below the info pane.
        jPanelLeft.add(jTextAreaShorthand, java.awt.BorderLayout.SOUTH);

        jSplitPane2.setLeftComponent(jPanelLeft);
        jTabbedPane1.setToolTipText("Coder Window");
        // With a 510-pixel-wide minimum here and a 150-pixel-wide left panel, the split pane's
        // 702-pixel-wide minimum roughly covers both sides plus the 4-pixel divider.
        jTabbedPane1.setMinimumSize(new java.awt.Dimension(510, 400));
        jTabbedPane1.setOpaque(true);
        jTabbedPane1.setPreferredSize(new java.awt.Dimension(510, 400));
        // A mouse click on the tab strip goes to an empty handler. A mouse release clears both
        // status labels.
        jTabbedPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTabbedPane1MouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTabbedPane1MouseReleased(evt);
            }
        });

        jSplitPane2.setRightComponent(jTabbedPane1);
        // Records the split pane as the tab pane's accessible parent, matching the component
        // nesting set just above.
        jTabbedPane1.getAccessibleContext().setAccessibleParent(jSplitPane2);

        // The frame's content pane uses BorderLayout by default, so the split pane fills the
        // centre and the status bar below takes only its preferred height.
        getContentPane().add(jSplitPane2, java.awt.BorderLayout.CENTER);

        jPanelStatusBar.setLayout(new java.awt.BorderLayout());

        jPanelStatusBar.setBorder(new javax.swing.border.EtchedBorder());
        jLabelGlobal.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 10)); 
        jLabelGlobal.setForeground(new java.awt.Color(51, 51, 51));
        // A single space rather than an empty string gives the label a text height. An empty
        // JLabel has almost no preferred height and the status bar would collapse.
        jLabelGlobal.setText(" ");
        jPanelStatusBar.add(jLabelGlobal, java.awt.BorderLayout.WEST);

        jLabelStatus.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 10)); 
        jLabelStatus.setText(" ");
        // The global label sits on the left (WEST) and the status label on the right (EAST), so
        // both can show text at once without overlapping.
        jPanelStatusBar.add(jLabelStatus, java.awt.BorderLayout.EAST);

        getContentPane().add(jPanelStatusBar, java.awt.BorderLayout.SOUTH);

        // A mnemonic of 'f' opens the File menu with Alt+F on common look-and-feels. Each item's
        // mnemonic works while its menu is open.
        jMenuFile.setMnemonic('f');
        // setLabel is the older name for setText on menus and items, and both set the visible
        // text.
        jMenuFile.setLabel("File");
        jMenuItemNew.setMnemonic('n');
        jMenuItemNew.setText("New");
        jMenuItemNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNewActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemNew);

        jMenuItemOpen.setMnemonic('o');
        jMenuItemOpen.setLabel("Open");
        jMenuItemOpen.setAccelerator(
           KeyStroke.getKeyStroke("ctrl O")
        );
        jMenuItemOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOpenActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemOpen);

        jMenuItemSave.setMnemonic('s');
        // Save starts disabled, like Save As, Close, Undo, Redo and every Insert item. At start
        // only New, Open, Exit, Preferences and About are enabled. A disabled item ignores its
        // accelerator as well as clicks.
        jMenuItemSave.setEnabled(false);
        jMenuItemSave.setLabel("Save");
        jMenuItemSave.setAccelerator(
           KeyStroke.getKeyStroke("ctrl S")
        );
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemSave);

        jMenuItemSaveAs.setMnemonic('a');
        jMenuItemSaveAs.setEnabled(false);
        jMenuItemSaveAs.setLabel("Save As...");
        // Save As is bound to Ctrl+A and Close to Ctrl+C. Each accelerator works only while its
        // item is enabled.
        jMenuItemSaveAs.setAccelerator(
           KeyStroke.getKeyStroke("ctrl A")
        );
        jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveAsActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemSaveAs);

        jMenuItemSaveAs.getAccessibleContext().setAccessibleName("SaveAs");
        jMenuItemClose.setMnemonic('c');
        // Close and Exit both report "Close" as their action command. The handlers in this class
        // never read the command, so the shared value does not change which handler runs.
        jMenuItemClose.setActionCommand("Close");
        jMenuItemClose.setEnabled(false);
        jMenuItemClose.setLabel("Close");
        jMenuItemClose.setAccelerator(
           KeyStroke.getKeyStroke("ctrl C")
        );
        jMenuItemClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCloseActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemClose);

        jMenuItemExit.setMnemonic('x');
        jMenuItemExit.setText("Exit");
        jMenuItemExit.setActionCommand("Close");
        // Ctrl+Q runs jMenuItemExitActionPerformed, the same path as choosing Exit from the menu.
        jMenuItemExit.setAccelerator(
           KeyStroke.getKeyStroke("ctrl Q")
        );
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemExit);

        jMenuBar1.add(jMenuFile);

        jMenuEdit.setMnemonic('e');
        jMenuEdit.setText("Edit");
        jMenuItemUndo.setMnemonic('n');
        jMenuItemUndo.setText("Undo");
        // Undo and Redo start disabled, so Ctrl+Z and Ctrl+Y do nothing until something enables
        // these items.
        jMenuItemUndo.setEnabled(false);
        jMenuItemUndo.setAccelerator(
           KeyStroke.getKeyStroke("ctrl Z")
        );
        jMenuItemUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemUndoActionPerformed(evt);
            }
        });

        jMenuEdit.add(jMenuItemUndo);

        jMenuItemRedo.setMnemonic('o');
        jMenuItemRedo.setText("Redo");
        jMenuItemRedo.setEnabled(false);
        // Redo is bound to Ctrl+Y, the usual counterpart to Undo's Ctrl+Z.
        jMenuItemRedo.setAccelerator(
           KeyStroke.getKeyStroke("ctrl Y")
        );
        jMenuItemRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRedoActionPerformed(evt);
            }
        });

        jMenuEdit.add(jMenuItemRedo);

        // Preferences has no accelerator and stays enabled from the start, since it does not need
        // an open document.
        jMenuItemPreferences.setMnemonic('p');
        jMenuItemPreferences.setText("Preferences");
        jMenuItemPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreferencesActionPerformed(evt);
            }
        });

        jMenuEdit.add(jMenuItemPreferences);

        jMenuBar1.add(jMenuEdit);

        jMenuInsert.setMnemonic('i');
        jMenuInsert.setText("Insert");
        // The item text is the literal tag name. Swing shows it as plain text because it does not
        // begin with "<html>", so the angle brackets appear as written.
        jMenuItemApplyImports.setText("<xsl:apply-imports>");
        jMenuItemApplyImports.setEnabled(false);
        jMenuItemApplyImports.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemApplyImportsActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemApplyImports);

        // Insert accelerators all use Ctrl+Shift plus a key, which keeps them separate from the
        // plain Ctrl bindings of the File and Edit menus. For example, Otherwise's Ctrl+Shift+Z
        // does not collide with Undo's Ctrl+Z.
        jMenuItemApplyTemplates.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemApplyTemplates.setText("<xsl:apply-templates>");
        jMenuItemApplyTemplates.setEnabled(false);
        jMenuItemApplyTemplates.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemApplyTemplatesActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemApplyTemplates);

        jMenuItemAttribute.setText("<xsl:attribute>");
        jMenuItemAttribute.setEnabled(false);
        jMenuItemAttribute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAttributeActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemAttribute);

        jMenuItemAttributeSet.setText("<xsl:attribute-set>");
        jMenuItemAttributeSet.setEnabled(false);
        jMenuItemAttributeSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAttributeSetActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemAttributeSet);

        jMenuItemCallTemplate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemCallTemplate.setText("<xsl:call-template>");
        jMenuItemCallTemplate.setEnabled(false);
        jMenuItemCallTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCallTemplateActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemCallTemplate);

        jMenuItemChoose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemChoose.setText("<xsl:choose>");
        jMenuItemChoose.setEnabled(false);
        jMenuItemChoose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemChooseActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemChoose);

        // VK_MINUS binds the comment insert to Ctrl+Shift+minus, which matches the '-' character
        // its handler passes to insertAnElement.
        jMenuItemComment.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemComment.setText("<xsl:comment>");
        jMenuItemComment.setEnabled(false);
        jMenuItemComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCommentActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemComment);

        jMenuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemCopy.setText("<xsl:copy>");
        jMenuItemCopy.setEnabled(false);
        jMenuItemCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCopyActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemCopy);

        jMenuItemCopyOf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemCopyOf.setText("<xsl:copy-of>");
        jMenuItemCopyOf.setEnabled(false);
        jMenuItemCopyOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCopyOfActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemCopyOf);

        jMenuItemDecimalFormat.setText("<xsl:decimal-format>");
        jMenuItemDecimalFormat.setEnabled(false);
        jMenuItemDecimalFormat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDecimalFormatActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemDecimalFormat);

        jMenuItemElement.setText("<xsl:element>");
        jMenuItemElement.setEnabled(false);
        jMenuItemElement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemElementActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemElement);

        jMenuItemFallback.setText("<xsl:fallback>");
        jMenuItemFallback.setEnabled(false);
        jMenuItemFallback.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFallbackActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemFallback);

        jMenuItemForEach.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemForEach.setText("<xsl:for-each>");
        jMenuItemForEach.setEnabled(false);
        jMenuItemForEach.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemForEachActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemForEach);

        jMenuItemIf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemIf.setText("<xsl:if>");
        jMenuItemIf.setEnabled(false);
        jMenuItemIf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemIfActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemIf);

        jMenuItemImport.setText("<xsl:import>");
        jMenuItemImport.setEnabled(false);
        jMenuItemImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemImportActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemImport);

        jMenuItemInclude.setText("<xsl:include>");
        jMenuItemInclude.setEnabled(false);
        jMenuItemInclude.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemIncludeActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemInclude);

        jMenuItemKey.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemKey.setText("<xsl:key>");
        jMenuItemKey.setEnabled(false);
        jMenuItemKey.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemKeyActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemKey);

        jMenuItemMessage.setText("<xsl:message>");
        jMenuItemMessage.setEnabled(false);
        jMenuItemMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMessageActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemMessage);

        jMenuItemNamespaceAlias.setText("<xsl:namespace-alias>");
        jMenuItemNamespaceAlias.setEnabled(false);
        jMenuItemNamespaceAlias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNamespaceAliasActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemNamespaceAlias);

        jMenuItemNumber.setText("<xsl:number>");
        jMenuItemNumber.setEnabled(false);
        jMenuItemNumber.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNumberActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemNumber);

        // Ctrl+Shift+Z runs the otherwise insert, while Ctrl+Z alone stays with Undo; the extra
        // Shift makes them different key strokes.
        jMenuItemOtherwise.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemOtherwise.setText("<xsl:otherwise>");
        jMenuItemOtherwise.setEnabled(false);
        jMenuItemOtherwise.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOtherwiseActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemOtherwise);

        jMenuItemOutput.setText("<xsl:output>");
        jMenuItemOutput.setEnabled(false);
        jMenuItemOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOutputActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemOutput);

        jMenuItemParam.setText("<xsl:param>");
        jMenuItemParam.setEnabled(false);
        jMenuItemParam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemParamActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemParam);

        jMenuItemPreserveSpace.setText("<xsl:preserve-space>");
        jMenuItemPreserveSpace.setEnabled(false);
        jMenuItemPreserveSpace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreserveSpaceActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemPreserveSpace);

        jMenuItemProcessingInstruction.setText("<xsl:processing-instruction>");
        jMenuItemProcessingInstruction.setEnabled(false);
        jMenuItemProcessingInstruction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemProcessingInstructionActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemProcessingInstruction);

        jMenuItemSort.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemSort.setText("<xsl:sort>");
        jMenuItemSort.setEnabled(false);
        jMenuItemSort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSortActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemSort);

        jMenuItemStripSpace.setText("<xsl:strip-space>");
        jMenuItemStripSpace.setEnabled(false);
        jMenuItemStripSpace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStripSpaceActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemStripSpace);

        jMenuItemTemplate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemTemplate.setText("<xsl:template>");
        jMenuItemTemplate.setEnabled(false);
        jMenuItemTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTemplateActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemTemplate);

        jMenuItemText.setText("<xsl:text>");
        jMenuItemText.setEnabled(false);
        jMenuItemText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTextActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemText);

        jMenuItemValueOf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemValueOf.setText("<xsl:value-of>");
        jMenuItemValueOf.setEnabled(false);
        jMenuItemValueOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemValueOfActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemValueOf);

        jMenuItemVariable.setText("<xsl:variable>");
        jMenuItemVariable.setEnabled(false);
        jMenuItemVariable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemVariableActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemVariable);

        jMenuItemWhen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        jMenuItemWhen.setText("<xsl:when>");
        jMenuItemWhen.setEnabled(false);
        jMenuItemWhen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemWhenActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemWhen);

        jMenuItemWithParam.setText("<xsl:with-param>");
        jMenuItemWithParam.setEnabled(false);
        jMenuItemWithParam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemWithParamActionPerformed(evt);
            }
        });

        jMenuInsert.add(jMenuItemWithParam);

        jMenuBar1.add(jMenuInsert);

        jMenuHelp.setMnemonic('h');
        jMenuHelp.setText("Help");
        jMenuItemAbout.setMnemonic('a');
        jMenuItemAbout.setText("About");
        jMenuItemAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAboutActionPerformed(evt);
            }
        });

        jMenuHelp.add(jMenuItemAbout);

        jMenuBar1.add(jMenuHelp);

        setJMenuBar(jMenuBar1);

        // pack() sizes the frame to the preferred sizes of its contents. That is why the split
        // pane's preferred size of 800 by 500 sets the opening window size.
        pack();
    }

    /**
     * The frame is passed so MenuProcessor can attach the About window to it.
     */
    private void jMenuItemAboutActionPerformed(java.awt.event.ActionEvent evt) {

            /******************************************************
             * Open the about window
             *****************************************************/
        menuProcessor.openAboutForm(this);
    }

    /**
     * The event argument is never read, so the Exit handler can call this with null. With counter
     * at zero there is no prompt and the close operation is left as it already was; otherwise the
     * answer decides the close operation that JFrame applies right after this listener returns.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        /*************************************************************************
         * Notify user that there are still files not saved and confirm exit
         *************************************************************************/  
        if(counter>0){
            // showConfirmDialog blocks until answered. It returns YES_OPTION, NO_OPTION, or
            // CLOSED_OPTION when the dialog is dismissed; dismissing falls into the else branch
            // and is treated like No.
            int selection = JOptionPane.showConfirmDialog(this, "There are still open tabs, are you sure you want to exit?", "Exit without saving?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // On Yes, EXIT_ON_CLOSE makes JFrame end the program once this listener returns. It
            // also lets the Exit menu item's check pass.
            if (selection==JOptionPane.YES_OPTION ){
                System.out.println("exiting");
                this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            }else{
                System.out.println("not exiting"); 
                // DO_NOTHING_ON_CLOSE makes JFrame ignore this close attempt. The setting stays in
                // place until the prompt is answered Yes on a later attempt.
                this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            }
        }
    }

    /**
     * Handles drags on the shorthand area; the body is empty, so drags get only the text area's
     * own handling and drag support.
     */
    private void jTextAreaShorthandMouseDragged(java.awt.event.MouseEvent evt) {
    }

    /**
     * Handles mouse releases on the shorthand area; the body is empty, so releases have no effect
     * beyond default text handling.
     */
    private void jTextAreaShorthandMouseReleased(java.awt.event.MouseEvent evt) {
    }

    /**
     * Each Insert handler differs only in the character it passes. No two handlers below pass the
     * same character, and the same tab pane and both status labels always go with it, so the
     * character alone tells insertAnElement which element is wanted.
     */
    private void jMenuItemWithParamActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'j');
    }

    private void jMenuItemVariableActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'o');
    }

    private void jMenuItemTextActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'u');
    }

    private void jMenuItemStripSpaceActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'q');
    }

    private void jMenuItemProcessingInstructionActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/               
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'h');
    }

    private void jMenuItemPreserveSpaceActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'x');
    }

    /**
     * Same pattern as the other Insert handlers, with its own character. These run only while
     * their menu item is enabled, since every Insert item starts disabled.
     */
    private void jMenuItemParamActionPerformed(java.awt.event.ActionEvent evt) {
        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, ':');
    }

    private void jMenuItemOutputActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/         
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, ';');
    }

    private void jMenuItemNumberActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '=');
    }

    private void jMenuItemNamespaceAliasActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '0');
    }

    private void jMenuItemMessageActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '9');
    }

    private void jMenuItemKeyActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/       
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'k');
    }

    private void jMenuItemIncludeActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/       
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '8');
    }

    private void jMenuItemImportActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '7');
    }

    private void jMenuItemFallbackActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '6');
    }

    private void jMenuItemElementActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '5');
    }

    private void jMenuItemDecimalFormatActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '4');
    }

    private void jMenuItemCommentActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/       
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '-');
    }

    private void jMenuItemCallTemplateActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'e');
    }

    private void jMenuItemAttributeSetActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/                
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '3');
    }

    private void jMenuItemAttributeActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '2');
    }

    private void jMenuItemApplyImportsActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, '1');
    }

    private void jTextFieldOption2MouseClicked(java.awt.event.MouseEvent evt) {

        /***********************************************************************************
         * Nothing happens here
         **********************************************************************************/        
    }

    private void jMenuItemSortActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/            
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 's');
    }

    private void jMenuItemCopyOfActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/       
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'y');        
        
    }

    private void jMenuItemCopyActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/        
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'p');
    }

    private void jMenuItemOtherwiseActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/       
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'z');
    }

    private void jMenuItemWhenActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'w');
    }

    private void jMenuItemIfActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'i');
    }

    private void jMenuItemChooseActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/         
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'c');
    }

    /**
     * The frame is passed to MenuProcessor, which opens the preferences form against this window.
     */
    private void jMenuItemPreferencesActionPerformed(java.awt.event.ActionEvent evt) {

        /******************************************************
         * Call the open preference form
         *****************************************************/
        menuProcessor.openPreferencesForm(this);
    }

    private void jTabbedPane1MouseReleased(java.awt.event.MouseEvent evt) {

        /******************************************************************
         * Reset status things
         *****************************************************************/ 
        jLabelStatus.setText(" ");
        // Clearing both labels on every mouse release over the tab pane drops messages left by the
        // last insert or file action. Each gets a space, not an empty string, so the status bar
        // keeps its height.
        jLabelGlobal.setText(" ");
    }

    private void jMenuItemApplyTemplatesActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'a');
    }

    private void jMenuItemValueOfActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/         
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'v');
    }

    private void jMenuItemForEachActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/          
        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 'f');
    }

    private void jMenuItemTemplateActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************
         * For documentation on what these does look at the method in MenuProcessor
         ***********************************************************/           

        menuProcessor.insertAnElement(jTabbedPane1, jLabelStatus, jLabelGlobal, 't');
    }

    /**
     * Redo starts disabled and a disabled item ignores Ctrl+Y, so this runs only after the item
     * has been enabled.
     */
    private void jMenuItemRedoActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************************
         * Perform the redo functionality on the current tab
         ***********************************************************************/        
        menuProcessor.redo();
    }

    /**
     * Undo starts disabled, so neither the menu nor Ctrl+Z reaches this handler until the item has
     * been enabled.
     */
    private void jMenuItemUndoActionPerformed(java.awt.event.ActionEvent evt) {

        /************************************************************************
         * Perform the undo functionality on the current tab
         ***********************************************************************/        
        menuProcessor.undo();
    }

    /**
     * Mouse clicks on the tab strip arrive here; the body is empty, and the work for this listener
     * happens in jTabbedPane1MouseReleased.
     */
    private void jTabbedPane1MouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * The event, tab pane and frame are all passed on. The Close handler's Yes branch reuses this
     * same saveFileAsToDisk call with its own event.
     */
    private void jMenuItemSaveAsActionPerformed(java.awt.event.ActionEvent evt) {
            /**********************************************************
             * Save the active document to disk under a chosen name
             *********************************************************/
        menuProcessor.saveFileAsToDisk(evt, jTabbedPane1, this);
    }

    /**
     * dispose() does not fire windowClosing, so the open-tabs prompt of formWindowClosing is called
     * first; its No leaves DO_NOTHING_ON_CLOSE and keeps the frame. The program ends once no
     * displayable window or other live thread is left.
     */
    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {
            /*********************************************************
             * Exit by closing and disposing the mainwindow frame
             *********************************************************/
        formWindowClosing(null);
        // When no tabs are open the prompt is skipped, so this reads the close operation the frame
        // already has: EXIT_ON_CLOSE from initComponents unless an earlier prompt was answered No.
        if (getDefaultCloseOperation()==JFrame.EXIT_ON_CLOSE) this.dispose();
    }

    /**
     * Close starts disabled and is reachable only after the menu item states have been updated.
     * Yes saves through the Save As path, closes the active document and lowers counter. No closes
     * without saving and lowers counter. Cancel, or dismissing the dialog, leaves everything
     * unchanged.
     */
    private void jMenuItemCloseActionPerformed(java.awt.event.ActionEvent evt) {

        /***************************************************************************
         * Ask whether to save, then close the active document
         **************************************************************************/        
        // YES_NO_CANCEL returns YES_OPTION, NO_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the
        // dialog is dismissed. The branches below act only on Yes and No.
        int selection = JOptionPane.showConfirmDialog(this, "Save before closing?", "Save?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // For example, with two documents open and Yes chosen, the active tab is saved, then
        // closed, and counter goes from 2 to 1, so the shorthand area stays enabled.
        if (selection==JOptionPane.YES_OPTION ){
            System.out.println("saving......");
            // Yes goes through saveFileAsToDisk rather than saveFileToDisk, so the same call the
            // Save As item uses handles the save here.
            menuProcessor.saveFileAsToDisk(evt, jTabbedPane1, this);
            menuProcessor.closeActiveDocument(jTabbedPane1);
            // The menu bar is passed only after the tab is removed, so the state check sees the
            // remaining tabs.
            menuProcessor.doMenuItemsStatesCheck(jTabbedPane1, jMenuBar1);
            // The decrement runs in both closing branches, so counter and the number of closed
            // documents move together. Cancel skips both branches and the decrement.
            counter--;
            
        }else if(selection==JOptionPane.NO_OPTION){
            // No closes the active document without any save call, then updates the menu states
            // and counter the same way Yes does.
            menuProcessor.closeActiveDocument(jTabbedPane1);
            menuProcessor.doMenuItemsStatesCheck(jTabbedPane1, jMenuBar1);
            counter--;
        }
            
        // This check also runs after Cancel. It only disables the area, so with counter already at
        // zero it repeats an earlier disable without harm. For example, closing the last of one
        // document with No takes counter from 1 to 0 and disables the shorthand area.
        if(counter==0){
           jTextAreaShorthand.setEnabled(false);
        }
            
    }

    /**
     * Save starts disabled like Save As, so Ctrl+S reaches this handler only after the item has
     * been enabled.
     */
    private void jMenuItemSaveActionPerformed(java.awt.event.ActionEvent evt) {
    
        // Only the tab pane is passed, so the document to save is chosen inside MenuProcessor from
        // the pane, presumably its active tab. Counter and menu states stay unchanged.
        menuProcessor.saveFileToDisk(jTabbedPane1);
    }

    /**
     * The counter passed in is the count before this document. It is raised after the call only
     * when a tab was added, and the menu states are checked before the raise. The shorthand area is
     * enabled as soon as one document has been opened or created.
     */
    private void jMenuItemOpenActionPerformed(java.awt.event.ActionEvent evt) {
        
        /******************************************************************
         * Call openfileFromdisk and set proper menu states
         ******************************************************************/
        menuProcessor.openFileFromDisk(jPanelStatusBar, counter, jLabelGlobal);
        // The state check runs before counter changes, so it depends only on the tab pane and the
        // menu bar.
        menuProcessor.doMenuItemsStatesCheck(jTabbedPane1, jMenuBar1);
        // Worked example: with counter at 2 and two tabs, opening a file makes the count 3, and 3
        // > 2 raises counter to 3. If the open adds no tab, the count stays 2 and counter stays 2.
        if (jTabbedPane1.getTabCount() > counter) counter++;
        // The shorthand area is enabled whether or not this particular open added a tab.
        jTextAreaShorthand.setEnabled(true);
    }

    /**
     * Unlike Open, New assumes the call always adds a document. Counter is passed as its current
     * value and then raised without checking the tab count, so 0 becomes 1 after the first New.
     */
    private void jMenuItemNewActionPerformed(java.awt.event.ActionEvent evt) {

            /********************************************************** 
             * Call the create new file method
             *********************************************************/
        menuProcessor.createNewFile(jPanelStatusBar, counter, jLabelGlobal);
        // The menu bar is passed after creation so items that need an open document can follow the
        // new tab count.
        menuProcessor.doMenuItemsStatesCheck(jTabbedPane1, jMenuBar1);
        // The increment is unconditional, in contrast to the tab-count test used by Open.
        counter++;
        // A document now exists, so shorthand input is allowed; Close disables the area again once
        // counter returns to zero.
        jTextAreaShorthand.setEnabled(true);
    }


    /************************************************************
     * THIS IS THE MAIN METHOD.  
     ***********************************************************/
    public static void main(String args[]) {
        // invokeLater runs the Runnable on the AWT event dispatch thread. The frame, its
        // components and the MenuProcessor are therefore built on the thread that also delivers
        // their events.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // setVisible(true) shows the packed frame; from then on all work happens in the
                // event handlers above.
                new MainJFrame().setVisible(true);
            }
        });
    }
   
}
