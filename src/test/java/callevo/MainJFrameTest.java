/*
 * Starts a fresh editor before each test and disposes every window after it, then checks each
 * feature through the same paths a user takes. Swing state is read and changed only inside
 * invokeAndWait, through run() and edt(). A menu item that opens a modal dialog is clicked with
 * invokeLater (clickLater), which leaves the test thread free: showing() polls for the dialog, the
 * test answers it, and then waits on the latch until the click has returned. Components are found
 * by walking the container tree with all() and are picked by type and position, so the helpers
 * depend on the order in which the editor adds its labels, text areas and panes.
 */
package callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the editor as a user does: menu items through getJMenuBar(), keys and clicks sent to the
 * editor's text area, modal dialogs answered from the test.
 */
public class MainJFrameTest {

    /**
     * The exact text a new tab is expected to hold, with three empty lines between the stylesheet
     * tags; the save, close and undo tests compare whole files and texts against it.
     */
    private static final String SKELETON = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
            + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n\n\n\n"
            + "</xsl:stylesheet>";
    /**
     * Three start tags on three lines, with attribute values "/", "a" and "b" and no closing tag
     * or final newline; the tags start at offsets 0, 25 and 52, and the text is 69 characters
     * long.
     */
    private static final String THREE_LINES = "<xsl:template match=\"/\">\n<xsl:value-of select=\"a\"/>\n<xsl:if test=\"b\">";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null if no editor window shows within about 10 seconds (200 polls of 50 ms), and then
     * every test fails on its first use of it.
     */
    private MainJFrame frame;
    /**
     * The node whose keys the tests expect the editor to use, both for settings such as "tabWidth"
     * and for file names mapped to paths, such as "doc.xsl".
     */
    private Preferences prefs = Preferences.userNodeForPackage(MainJFrame.class);

    @Before
    public void start() throws Exception {
        // Without this, values written by an earlier test, such as a tab width of "8" or
        // showHelpCard "NO", would carry into the next test.
        prefs.clear();
        // The static counter outlives each test in the same JVM; resetting it makes the first New
        // of every test expect the title untitled_1.xsl.
        MainJFrame.counter = 0;
        MainJFrame.main(new String[0]);
        // The frame may appear only after main returns, so the loop polls up to 200 times and
        // stops at the first match.
        for (int i = 0; i < 200 && frame == null; i++) {
            Thread.sleep(50);
            frame = edt(new Callable<MainJFrame>() {
                public MainJFrame call() {
                    // getFrames also returns frames disposed by earlier tests; isShowing picks the
                    // one that main has just opened.
                    for (Frame f : Frame.getFrames()) {
                        if (f instanceof MainJFrame && f.isShowing()) return (MainJFrame) f;
                    }
                    return null;
                }
            });
        }
    }

    @After
    public void stop() throws Exception {
        // dispose() does not deliver a window-closing event, so an EXIT_ON_CLOSE setting on the
        // frame cannot end the JVM here.
        run(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) w.dispose();
            }
        });
    }

    // ---- start and new document ----

    @Test
    public void startShowsMenusWithDocumentItemsDisabled() throws Exception {
        JMenuBar bar = frame.getJMenuBar();
        // The test expects four menus in this order, and expects every document item to be
        // disabled while no tab is open.
        assertEquals(4, bar.getMenuCount());
        String[] names = {"File", "Edit", "Insert", "Help"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], bar.getMenu(i).getText());
        for (String text : new String[] {"Save", "Save As...", "Close", "Undo", "Redo"}) {
            assertFalse(text, item(text).isEnabled());
        }
        JMenu insert = bar.getMenu(2);
        // 33 is the number of entries the Insert menu is expected to hold, so adding or removing
        // an element item changes this count.
        assertEquals(33, insert.getItemCount());
        for (int i = 0; i < 33; i++) assertFalse(insert.getItem(i).isEnabled());
        assertFalse(shorthand().isEnabled());
    }

    @Test
    public void newAddsUntitledSkeletonAndEnablesMenus() throws Exception {
        click("New");
        assertEquals("untitled_1.xsl", tabs().getTitleAt(0));
        assertEquals(SKELETON, editor().getText());
        // Two of the Insert items serve as a sample of that menu, since opening a tab is expected
        // to enable all of them.
        for (String text : new String[] {"Save", "Save As...", "Close", "Undo", "Redo", "<xsl:key>", "<xsl:with-param>"}) {
            assertTrue(text, item(text).isEnabled());
        }
        assertTrue(shorthand().isEnabled());
    }

    // ---- open ----

    @Test
    public void openShowsFilterAndLoadsChosenFileInNewTab() throws Exception {
        final File file = folder.newFile("doc.xsl");
        Files.write(file.toPath(), "<a/>\n<b/>".getBytes(StandardCharsets.UTF_8));
        // clickLater is used because the file chooser is modal, and run() would block until the
        // chooser closed.
        CountDownLatch done = clickLater("Open");
        final JFileChooser chooser = showing(JFileChooser.class);
        assertTrue(chooser.getFileFilter() instanceof XPLFilter);
        assertTrue(chooser.getFileFilter().accept(file));
        // notes.txt does not exist and is no folder, so only its extension decides the result.
        assertFalse(chooser.getFileFilter().accept(new File("notes.txt")));
        approve(chooser, file);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("doc.xsl", tabs().getTitleAt(0));
        assertEquals("<a/>\n<b/>", editor().getText());
        // Opening a file is expected to record its full path under its bare file name.
        assertEquals(file.getPath(), prefs.get("doc.xsl", ""));
    }

    @Test
    public void cancelledOpenLeavesNextOpenSelected() throws Exception {
        click("New");
        CountDownLatch done = clickLater("Open");
        final JFileChooser chooser = showing(JFileChooser.class);
        run(new Runnable() {
            public void run() {
                chooser.cancelSelection();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A cancelled chooser adds no tab; the second Open must then select its new tab at index 1
        // rather than stay on the untitled one.
        assertEquals(1, tabs().getTabCount());
        File file = folder.newFile("b.xsl");
        done = clickLater("Open");
        approve(showing(JFileChooser.class), file);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("b.xsl", tabs().getTitleAt(tabs().getSelectedIndex()));
    }

    // ---- save and save as ----

    @Test
    public void saveAsWritesChosenFileRenamesTabAndSaveWritesThereAgain() throws Exception {
        click("New");
        File file = new File(folder.getRoot(), "mine.xsl");
        CountDownLatch done = clickLater("Save As...");
        JFileChooser chooser = showing(JFileChooser.class);
        // Save As is expected to propose the tab's current title as the file name.
        assertEquals("untitled_1.xsl", chooser.getSelectedFile().getName());
        approve(chooser, file);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("mine.xsl", tabs().getTitleAt(0));
        assertEquals(SKELETON, read(file));

        type(editor(), 'x');
        // type() appends "x" at the end of the text. Nothing answers a dialog here, so the latch
        // opens within 5 seconds only if Save writes straight to the known path without asking.
        assertTrue("Save showed a dialog", clickLater("Save").await(5, TimeUnit.SECONDS));
        // The skeleton declares ISO-8859-1, but it is pure ASCII, so reading the file back as
        // UTF-8 still gives the same text.
        assertEquals(SKELETON + "x", read(file));
    }

    @Test
    public void saveOfTabWithoutPathGoesThroughSaveAs() throws Exception {
        click("New");
        File file = new File(folder.getRoot(), "first.xsl");
        // A tab that has never been saved has no path, so Save is expected to open the chooser
        // just as Save As does.
        CountDownLatch done = clickLater("Save");
        approve(showing(JFileChooser.class), file);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("first.xsl", tabs().getTitleAt(0));
        assertEquals(SKELETON, read(file));
    }

    // ---- close ----

    @Test
    public void closeAnsweredCancelNoAndYes() throws Exception {
        click("New");
        click("New");
        // Both tabs are dirty new documents: Cancel keeps them, and No closes one without writing
        // it.
        answerClose(JOptionPane.CANCEL_OPTION);
        assertEquals(2, tabs().getTabCount());
        answerClose(JOptionPane.NO_OPTION);
        assertEquals(1, tabs().getTabCount());
        assertTrue(item("Save").isEnabled());

        File file = new File(folder.getRoot(), "kept.xsl");
        CountDownLatch done = clickLater("Close");
        // Yes saves before closing; the last tab has no path, so the file chooser follows the
        // question.
        answer(JOptionPane.YES_OPTION);
        approve(showing(JFileChooser.class), file);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, tabs().getTabCount());
        assertEquals(SKELETON, read(file));
        // Once the last tab is closed, the document items and the shorthand area are expected to
        // be disabled again.
        assertFalse(item("Save").isEnabled());
        assertFalse(item("<xsl:key>").isEnabled());
        assertFalse(shorthand().isEnabled());
    }

    // ---- exit ----

    @Test
    public void exitAfterHelpCardLeavesNoDisplayableWindow() throws Exception {
        click("New");
        JTextArea editor = editor();
        showHelpCard(editor);
        assertTrue(helpCard().isVisible());
        // The card is hidden but still displayable at this point, so the final loop checks that
        // Exit disposes it along with the frame.
        key(editor, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, InputEvent.CTRL_DOWN_MASK);
        exit(JOptionPane.NO_OPTION);
        assertTrue(frame.isDisplayable());
        exit(JOptionPane.YES_OPTION);
        for (Window w : Window.getWindows()) {
            if (w == frame || w instanceof JWindow) assertFalse(w.toString(), w.isDisplayable());
        }
    }

    @Test
    public void closeBoxWithOpenTabsAsksAndKeepsWindowOnNo() throws Exception {
        click("New");
        closeBox(JOptionPane.NO_OPTION);
        // No must leave the frame open with nothing done on close. Yes must switch to
        // EXIT_ON_CLOSE, which is why closeBox() calls the listeners itself.
        assertEquals(JFrame.DO_NOTHING_ON_CLOSE, frame.getDefaultCloseOperation());
        closeBox(JOptionPane.YES_OPTION);
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
    }

    // ---- undo and redo ----

    @Test
    public void undoAndRedoFromMenuAndKeys() throws Exception {
        click("New");
        JTextArea editor = editor();
        type(editor, 'x');
        click("Undo");
        assertEquals(SKELETON, editor.getText());
        click("Redo");
        assertEquals(SKELETON + "x", editor.getText());
        // The key presses are dispatched straight to the text area, so undo and redo must work
        // without window focus or the menu.
        key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(SKELETON, editor.getText());
        key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        assertEquals(SKELETON + "x", editor.getText());
    }

    // ---- preferences ----

    @Test
    public void preferencesOkStoresAndSetsTabWidthCancelOnlyHides() throws Exception {
        click("New");
        // The values fill the dialog's five text fields in tree order and match, one to one, the
        // preference keys listed below.
        final String[] values = {"NO", "NO", "NO", "8", "1"};
        preferences(values, "OK");
        String[] keys = {"showHelpCard", "fillInAttributes", "insertOnlyRequiredAttributes", "tabWidth", "displayBetweenElementTags"};
        for (int i = 0; i < 5; i++) assertEquals(values[i], prefs.get(keys[i], null));
        // OK is expected to apply the tab width to the tab that is already open, and not only to
        // store it.
        assertEquals(8, editor().getTabSize());

        // Cancel must hide the dialog and store nothing, so the values from the OK above remain.
        preferences(new String[] {"YES", "YES", "YES", "2", "2"}, "Cancel");
        assertEquals("8", prefs.get("tabWidth", null));
        assertEquals("NO", prefs.get("showHelpCard", null));

        // a tab width that is not a number still closes the dialog, and New keeps the default
        preferences(new String[] {"NO", "NO", "NO", "x", "1"}, "OK");
        click("New");
        assertEquals(2, tabs().getTabCount());
        // With a tab width that is not a number, the new tab is expected to get a tab size of 4.
        assertEquals(4, editor().getTabSize());
    }

    // ---- insert an element ----

    @Test
    public void insertKeyAtCaretThroughAccelerator() throws Exception {
        // editorHolding() leaves the caret at offset 3, after "<a>", so the key element must land
        // there.
        JTextArea editor = editorHolding("<a>");
        key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals("<a><xsl:key name=\"\" match=\"\" use=\"\"/>", editor.getText());
    }

    @Test
    public void insertWrapsSelection() throws Exception {
        final JTextArea editor = editorHolding("<a/><b/>");
        run(new Runnable() {
            public void run() {
                // Selects offsets 4 to 8, which is exactly "<b/>".
                editor.select(4, 8);
            }
        });
        click("<xsl:if>");
        // The selection is wrapped as opening tag, line break, selected text, line break, closing
        // tag, line break; the "<a/>" before it stays in place.
        assertEquals("<a/><xsl:if test=\"\">\n<b/>\n</xsl:if>\n", editor.getText());
    }

    @Test
    public void insertHonoursTheThreeInsertSettings() throws Exception {
        prefs.put("fillInAttributes", "NO");
        prefs.put("insertOnlyRequiredAttributes", "NO");
        prefs.put("displayBetweenElementTags", "1");
        JTextArea editor = editorHolding("");
        click("<xsl:template>");
        // With these three settings, every template attribute is expected, all four with empty
        // values, and the closing tag follows on the next line.
        assertEquals("<xsl:template match=\"\" name=\"\" priority=\"\" mode=\"\">\n</xsl:template>", editor.getText());
    }

    @Test
    public void insertProcessingInstruction() throws Exception {
        JTextArea editor = editorHolding("");
        click("<xsl:processing-instruction>");
        // With cleared preferences the inserted element is expected to have an empty line between
        // its tags.
        assertEquals("<xsl:processing-instruction name=\"\">\n\n</xsl:processing-instruction>", editor.getText());
    }

    // ---- help card ----

    @Test
    public void helpCardShownOnCtrlShiftAndHiddenOnShiftRelease() throws Exception {
        click("New");
        JTextArea editor = editor();
        showHelpCard(editor);
        assertTrue(helpCard().isVisible());
        // Releasing Shift while Ctrl is still held must hide the card.
        key(editor, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, InputEvent.CTRL_DOWN_MASK);
        assertFalse(helpCard().isVisible());
    }

    @Test
    public void helpCardStaysHiddenWhenSettingIsNotYes() throws Exception {
        // The test expects the card only for the exact value "YES", so the lowercase "yes" must
        // keep it hidden.
        prefs.put("showHelpCard", "yes");
        click("New");
        showHelpCard(editor());
        JWindow card = helpCard();
        // The card may either never be created or exist but be hidden; the test accepts both.
        assertTrue(card == null || !card.isVisible());
    }

    // ---- element and attribute navigation ----

    @Test
    public void ctrlAltLeftStepsBackElementByElement() throws Exception {
        JTextArea editor = editorHolding(THREE_LINES);
        String[] tags = {"<xsl:if test=\"b\">", "<xsl:value-of select=\"a\"/>", "<xsl:template match=\"/\">"};
        for (String tag : tags) {
            navigate(editor, KeyEvent.VK_LEFT);
            assertEquals(tag, editor.getSelectedText());
            // Starting from the caret at offset 69, the messages expected in turn are position 52,
            // then 25, then 0.
            assertEquals("Element starts at position " + THREE_LINES.indexOf(tag), global().getText());
        }
        // A fourth step finds no earlier element and must report the start of the document
        // instead.
        navigate(editor, KeyEvent.VK_LEFT);
        assertEquals("Reached beginning of document", global().getText());
    }

    @Test
    public void ctrlAltUpStepsBackValueByValue() throws Exception {
        JTextArea editor = editorHolding(THREE_LINES);
        for (String value : new String[] {"b", "a", "/"}) {
            // Each step selects the previous attribute value; after "/" none remains.
            navigate(editor, KeyEvent.VK_UP);
            assertEquals(value, editor.getSelectedText());
        }
        navigate(editor, KeyEvent.VK_UP);
        assertEquals("Reached beginning of document", global().getText());
    }

    @Test
    public void ctrlAltRightAndDownStepForwardToTheEnd() throws Exception {
        final JTextArea editor = editorHolding(THREE_LINES);
        run(new Runnable() {
            public void run() {
                editor.setCaretPosition(0);
            }
        });
        navigate(editor, KeyEvent.VK_RIGHT);
        assertEquals("<xsl:template match=\"/\">", editor.getSelectedText());
        // The selected template tag ends at offset 24, so the next value after it is "a"; the "/"
        // inside that tag is passed over.
        navigate(editor, KeyEvent.VK_DOWN);
        assertEquals("a", editor.getSelectedText());
        // The caret now lies inside the value-of tag, so the next tag start is the if tag at 52.
        navigate(editor, KeyEvent.VK_RIGHT);
        assertEquals("<xsl:if test=\"b\">", editor.getSelectedText());
        navigate(editor, KeyEvent.VK_RIGHT);
        assertEquals("Reached end of document", global().getText());
    }

    // ---- auto-indent ----

    @Test
    public void enterRepeatsTheTabsOfTheLineJustEnded() throws Exception {
        JTextArea editor = editorHolding("\t\t<xsl:if test=\"b\">");
        // Both the press and the release are sent; the text must end with the line break followed
        // by the two tabs of the line above.
        key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, 0);
        key(editor, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, 0);
        assertEquals("\t\t<xsl:if test=\"b\">\n\t\t", editor.getText());
    }

    // ---- caret information ----

    @Test
    public void caretMovesShowLineColumnAndElementOrClearThePane() throws Exception {
        final JTextArea editor = editorHolding(THREE_LINES + "\nplain");
        final int ifLine = THREE_LINES.indexOf("<xsl:if");
        // ifLine is 52, so the caret sits at 55, three characters into the third line.
        caret(editor, ifLine + 3);
        key(editor, KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, 0);
        assertEquals("Line: 3 Column: 4 Caret: " + (ifLine + 4), status().getText());
        String pane = paneText();
        assertTrue(pane, pane.startsWith("if") && pane.contains("test") && pane.contains("\"b\""));

        // 69 + 6 = 75 is the end of "plain", the fourth line, and that line holds no element.
        caret(editor, THREE_LINES.length() + 6);
        key(editor, KeyEvent.KEY_RELEASED, KeyEvent.VK_END, 0);
        assertEquals("Line: 4 Column: 6 Caret: " + (THREE_LINES.length() + 7), status().getText());
        assertEquals("", paneText());

        caret(editor, 3);
        mouse(editor, 0);
        assertTrue(paneText().startsWith("template"));

        // a release with the caret at the very end still finds the last line's element
        mouse(editorHolding(THREE_LINES), 0);
        assertTrue(paneText().startsWith("if"));
    }

    // ---- shorthand ----

    @Test
    public void shorthandCallTemplateAndCaseThroughCtrlClick() throws Exception {
        JTextArea editor = editorHolding("");
        setShorthand("name(\"a\",\"b\")");
        // A Ctrl release of the mouse in the editor is expected to expand the text of the
        // shorthand area at the caret.
        mouse(editor, InputEvent.CTRL_DOWN_MASK);
        assertEquals("<xsl:call-template name=\"name\">\n\t<xsl:with-param name=\"a\" />\n"
                + "\t<xsl:with-param name=\"b\" />\n</xsl:call-template>", editor.getText());

        editor = editorHolding("");
        // Each case becomes an xsl:when, and default becomes xsl:otherwise; their contents are
        // indented one tab deeper than the when tags.
        setShorthand("case \"x=1\" : \"one\" case \"x=2\" : \"two\" default \"none\"");
        mouse(editor, InputEvent.CTRL_DOWN_MASK);
        assertEquals("<xsl:choose>\n"
                + "\t<xsl:when test=\"x=1\">\n\t\tone\n\t</xsl:when>\n"
                + "\t<xsl:when test=\"x=2\">\n\t\ttwo\n\t</xsl:when>\n"
                + "\t<xsl:otherwise>\n\t\tnone\n\t</xsl:otherwise>\n</xsl:choose>", editor.getText());
    }

    // ---- about ----

    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        CountDownLatch done = clickLater("About");
        // The About dialog is found by its title, and its text is read on the event thread.
        final JEditorPane about = showing(JEditorPane.class, "About");
        assertTrue(edt(new Callable<String>() {
            public String call() {
                return about.getText();
            }
        }).contains("Rapid XSLT"));
        run(new Runnable() {
            public void run() {
                // Hiding the modal dialog ends its event loop, so the click returns and the latch
                // opens.
                SwingUtilities.getWindowAncestor(about).setVisible(false);
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    // ---- helpers ----

    private static void run(Runnable runnable) throws Exception {
        // Blocks until the runnable has run on the event thread. An assertion that fails inside
        // the runnable comes back as an InvocationTargetException and fails the test; calling this
        // on the event thread itself throws an Error.
        SwingUtilities.invokeAndWait(runnable);
    }

    private static <T> T edt(final Callable<T> callable) throws Exception {
        // The AtomicReference carries the result from the event thread back to the test thread.
        final AtomicReference<T> result = new AtomicReference<T>();
        run(new Runnable() {
            public void run() {
                try {
                    result.set(callable.call());
                } catch (Exception e) {
                    // Checked exceptions are wrapped, because Runnable.run cannot throw them;
                    // invokeAndWait then reports them to the caller.
                    throw new RuntimeException(e);
                }
            }
        });
        return result.get();
    }

    /**
     * Walks the tree depth first, checking each component before its children. Its result follows
     * the order of getComponents, which the get(0) and get(1) lookups below depend on, and it
     * includes hidden components too.
     */
    private static <T> List<T> all(Component component, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(component)) found.add(type.cast(component));
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) found.addAll(all(child, type));
        }
        return found;
    }

    /**
     * Searches only the direct entries of each menu, in menu order, and returns the first entry
     * whose text matches exactly.
     */
    private JMenuItem item(String text) {
        JMenuBar bar = frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (text.equals(menu.getItem(i).getText())) return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private void click(String text) throws Exception {
        final JMenuItem item = item(text);
        run(new Runnable() {
            public void run() {
                // Suitable only for items that open no modal dialog: with one, invokeAndWait would
                // not return until the dialog closed, which is why clickLater exists.
                item.doClick();
            }
        });
        // Events queued by the click run before this second runnable, so the new tabs and enabled
        // states are in place and laid out before the test reads them.
        run(new Runnable() {
            public void run() {
                frame.validate();
            }
        });
    }

    /** Clicks an item that opens a modal dialog; the latch opens when the click has returned. */
    private CountDownLatch clickLater(String text) {
        final JMenuItem item = item(text);
        final CountDownLatch done = new CountDownLatch(1);
        // Returns at once; the latch is counted down only when doClick returns, which for a modal
        // dialog means once the dialog has closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
                done.countDown();
            }
        });
        return done;
    }

    private static <T extends Component> T showing(Class<T> type) throws Exception {
        return showing(type, null);
    }

    /** The first component of the type in a showing dialog, with the given title if one is given. */
    private static <T extends Component> T showing(final Class<T> type, final String title) throws Exception {
        // Up to 200 polls 50 ms apart, about 10 seconds. These event-thread calls still run while
        // a modal dialog is open, because the dialog keeps pumping events.
        for (int i = 0; i < 200; i++) {
            T found = edt(new Callable<T>() {
                public T call() {
                    for (Window w : Window.getWindows()) {
                        // Returns from the first showing dialog in getWindows order that contains
                        // the type; a dialog with a different title is skipped when a title is
                        // given.
                        if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))) {
                            List<T> all = all(w, type);
                            if (!all.isEmpty()) return all.get(0);
                        }
                    }
                    return null;
                }
            });
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog showing a " + type.getSimpleName());
    }

    private static void answer(final int option) throws Exception {
        final JOptionPane pane = showing(JOptionPane.class);
        run(new Runnable() {
            public void run() {
                // Setting the value makes the pane close its dialog, and the Integer becomes the
                // option that the blocked show call returns.
                pane.setValue(Integer.valueOf(option));
            }
        });
    }

    private static void approve(final JFileChooser chooser, final File file) throws Exception {
        run(new Runnable() {
            public void run() {
                // The file need not exist; approveSelection closes the chooser with the approve
                // result.
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    private void answerClose(int option) throws Exception {
        CountDownLatch done = clickLater("Close");
        answer(option);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void exit(int option) throws Exception {
        CountDownLatch done = clickLater("Exit");
        JOptionPane pane = showing(JOptionPane.class);
        // Exit is expected to ask only because tabs are still open; the message prefix confirms
        // which question is being answered.
        assertTrue(String.valueOf(pane.getMessage()).startsWith("There are still open tabs"));
        answer(option);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void closeBox(int option) throws Exception {
        // Counted down only after every listener has returned, that is, after the question has
        // been answered.
        final CountDownLatch done = new CountDownLatch(1);
        // the frame's own window listener, without the default close operation that would end
        // the test's JVM
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (WindowListener listener : frame.getWindowListeners()) {
                    listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                }
                done.countDown();
            }
        });
        JOptionPane pane = showing(JOptionPane.class);
        assertTrue(String.valueOf(pane.getMessage()).startsWith("There are still open tabs"));
        answer(option);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void preferences(final String[] values, final String button) throws Exception {
        CountDownLatch done = clickLater("Preferences");
        // The dialog is found through one of its buttons, because a dialog titled Preferences
        // holds no single component of a more specific type.
        final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(showing(JButton.class, "Preferences"));
        run(new Runnable() {
            public void run() {
                List<JTextField> fields = all(dialog, JTextField.class);
                // Fails if the dialog has any number of text fields other than five; the error
                // comes back through run().
                assertEquals(5, fields.size());
                for (int i = 0; i < 5; i++) fields.get(i).setText(values[i]);
                for (JButton b : all(dialog, JButton.class)) {
                    // Clicks every button whose text matches, here either OK or Cancel.
                    if (button.equals(b.getText())) b.doClick();
                }
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Both buttons are expected to hide the dialog, whether or not the values are stored.
        assertFalse(dialog.isVisible());
    }

    private JTabbedPane tabs() {
        // The first tabbed pane found in the content pane.
        return all(frame.getContentPane(), JTabbedPane.class).get(0);
    }

    private JTextArea editor() {
        // The selected tab must be a scroll pane whose view is the text area; with no tab open,
        // getSelectedComponent returns null and this fails.
        return (JTextArea) ((JScrollPane) tabs().getSelectedComponent()).getViewport().getView();
    }

    private JTextArea shorthand() {
        for (JTextArea area : all(frame.getContentPane(), JTextArea.class)) {
            // The first text area that is not inside the tabbed pane, or null if there is none.
            if (!SwingUtilities.isDescendingFrom(area, tabs())) return area;
        }
        return null;
    }

    /** The status bar's labels: the global message on the left, the caret information on the right. */
    private JLabel global() {
        // Both labels are chosen by their position in tree order, so adding a label before them
        // would shift these indexes.
        return all(frame.getContentPane(), JLabel.class).get(0);
    }

    private JLabel status() {
        return all(frame.getContentPane(), JLabel.class).get(1);
    }

    private String paneText() throws Exception {
        // Reading the document instead of getText gives the pane's content without any markup, and
        // trim drops the surrounding line breaks.
        final JEditorPane pane = all(frame.getContentPane(), JEditorPane.class).get(0);
        return edt(new Callable<String>() {
            public String call() throws Exception {
                return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
            }
        });
    }

    private void setShorthand(final String text) throws Exception {
        run(new Runnable() {
            public void run() {
                shorthand().setText(text);
            }
        });
    }

    /** A new document holding the text, with the caret at its end. */
    private JTextArea editorHolding(final String text) throws Exception {
        click("New");
        final JTextArea editor = editor();
        run(new Runnable() {
            public void run() {
                // setText replaces the whole skeleton; the caret then goes to the end of the new
                // text, for example offset 3 for "<a>".
                editor.setText(text);
                editor.setCaretPosition(text.length());
            }
        });
        return editor;
    }

    private static void caret(final JTextArea editor, final int position) throws Exception {
        run(new Runnable() {
            public void run() {
                editor.setCaretPosition(position);
            }
        });
    }

    private static void key(final JTextArea editor, final int id, final int code, final int modifiers) throws Exception {
        run(new Runnable() {
            public void run() {
                // An Enter press carries '\n' as its character, as a real one does; every other
                // key is sent with CHAR_UNDEFINED.
                char c = code == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED;
                // dispatchEvent hands the event straight to the text area, so the test needs no
                // keyboard focus.
                editor.dispatchEvent(new KeyEvent(editor, id, System.currentTimeMillis(), modifiers, code, c));
            }
        });
    }

    private static void type(final JTextArea editor, final char c) throws Exception {
        run(new Runnable() {
            public void run() {
                // Moving the caret to the end first makes the typed character always append; the
                // KEY_TYPED event needs VK_UNDEFINED as its key code.
                editor.setCaretPosition(editor.getDocument().getLength());
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
    }

    private static void navigate(JTextArea editor, int code) throws Exception {
        // Every navigation step is the arrow key pressed together with Ctrl and Alt.
        key(editor, KeyEvent.KEY_PRESSED, code, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
    }

    private static void mouse(final JTextArea editor, final int modifiers) throws Exception {
        run(new Runnable() {
            public void run() {
                // Only a release is sent, with no press before it, so the caret does not move; the
                // modifiers, such as Ctrl, decide which action the editor takes.
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifiers, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Ctrl+Shift pressed in the editor once the caret has been painted. */
    private static void showHelpCard(JTextArea editor) throws Exception {
        caret(editor, 1);
        run(new Runnable() {
            public void run() {
            }
        });
        // Shift is the key pressed, with both Ctrl and Shift set in its modifiers.
        key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
    }

    private static JWindow helpCard() throws Exception {
        return edt(new Callable<JWindow>() {
            public JWindow call() {
                for (Window w : Window.getWindows()) {
                    // Checks displayability rather than visibility, so a hidden card is still
                    // found, and returns null if no card exists.
                    if (w instanceof JWindow && w.isDisplayable()) return (JWindow) w;
                }
                return null;
            }
        });
    }

    private static String read(File file) throws Exception {
        // Reads the bytes as UTF-8; the tests write only ASCII text, so the result matches what
        // the editor wrote.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
