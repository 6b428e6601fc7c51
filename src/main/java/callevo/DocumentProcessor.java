/*
 * Adds keyboard and mouse behaviour to an XSLT text area. It moves between <xsl:...> tags and
 * quoted attribute values, shows a shortcut help card, auto-indents with tabs, keeps a
 * line/column/caret status line, and summarises in a side pane the xsl element on the caret's
 * line. Each handler first finds the text area of the currently selected tab by hit-testing at
 * (50,50), so it acts on that area, which need not be the one it was registered on. keyPressed
 * handles Ctrl+Shift and Ctrl+Alt+arrows, keyReleased handles Enter, Shift and caret-moving keys,
 * and mouseReleased repeats the side-pane summary.
 */
package callevo;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class DocumentProcessor {

    /**
     * True once the help card has been shown during the current Ctrl+Shift hold. keyPressed sets
     * it after a successful show, and every key release clears it, so auto-repeated presses do not
     * show the card again. Because it is an instance field, the key listeners of every text area
     * passed to this instance share it.
     */
    private boolean alreadyShowed;

    /**
     * Registers one KeyAdapter and one MouseAdapter on jTextArea and does nothing else at call
     * time. jFrame's location positions the help card, jLabelGlobal gets navigation messages,
     * jLabelStatus gets line, column and caret numbers, and jEditorPaneLeft gets the HTML element
     * summary.
     */
    public void actionKeyListener(final JFrame jFrame,JTextArea jTextArea,final JEditorPane jEditorPaneLeft,final JTabbedPane jTabbedPane1,final JLabel jLabelStatus,final JLabel jLabelGlobal) {
        jTextArea.addKeyListener(
        new KeyAdapter() {
            // The help card belongs to this listener. It is created on the first Ctrl+Shift and
            // then reused, and alreadyCreated makes sure it is built only once, for the text area
            // current at that moment.
            HelpCard win=null;
            boolean alreadyCreated=false;

            public void keyPressed(KeyEvent event) {
                 final int code=event.getKeyCode();
                 // The label is cleared on every key press, so a navigation message lasts only
                 // until the next key.
                 jLabelGlobal.setText("");

                 //retrieve JTextArea component
                 Component component = jTabbedPane1.getSelectedComponent();
                 // Precondition: the selected tab's component has a child at (50,50) whose own
                 // child at (50,50) is the JTextArea. With no selected tab this gives a
                 // NullPointerException, and with another layout a ClassCastException; neither is
                 // caught in this method.
                 Component viewport = component.getComponentAt(50,50);
                 JTextArea textArea = (JTextArea) viewport.getComponentAt(50,50);

                 //if ctrl + shift is pressed, display the help card
                if (event.isControlDown() && event.isShiftDown())
                {
                   if (!alreadyCreated) {
                     win=new HelpCard(textArea);
                     alreadyCreated=true;
                     System.out.println(textArea.getCaret().getMagicCaretPosition());
                   }
                   if (!alreadyShowed) {
                      try {
                        // The magic caret position can be null. In that case the
                        // NullPointerException is caught, nothing is shown, and alreadyShowed
                        // stays false, so a later press tries again.
                        int currentX=textArea.getCaret().getMagicCaretPosition().x;
                        int currentY=textArea.getCaret().getMagicCaretPosition().y;
                        int frameX=jFrame.getLocation().x+220;
                        int frameY=jFrame.getLocation().y+90;
                        // The screen point is the caret point in text-area coordinates, plus the
                        // frame origin, plus a fixed offset of (220,90). For example, caret
                        // (30,40) in a frame at (100,50) gives (350,180).
                        Point newPoint=new Point(currentX+frameX,currentY+frameY);
                        win.show(newPoint);
                        // This is set even when HelpCard.show declines because the preference is
                        // off, so no further show is tried until a key is released.
                        alreadyShowed=true;
                      }
                      catch (NullPointerException e) {
                       //do nothing
                      }
                    }
                }

                //handle CTRL+ALT + LEFT/RIGHT/UP/DOWN
                if ((event.isControlDown() && event.isAltDown()) && code==KeyEvent.VK_LEFT) {
                    try {
                    Pattern expression=null;
                    Matcher matcher=null;
                    // Only the text before the selection is searched, and the greedy (?s).* makes
                    // group 1 the last match there. With no match, start(1) throws
                    // IllegalStateException, reported as the beginning of the document.
                    expression=Pattern.compile("(?s).*(<xsl:[^>]*>)");
                    String strBody=textArea.getText();
                    // The text is cut at the selection start, not the caret, so repeated presses
                    // walk backwards: the previous press selected a tag that starts there, and the
                    // next search ends just before it.
                    strBody=strBody.substring(0,textArea.getSelectionStart());

                    matcher=expression.matcher(strBody);
                    matcher.find();
                    // Example: with "<xsl:a><xsl:b>x" before the selection, group 1 is "<xsl:b>"
                    // at 7..14 and the label reports 7 (0-based). Group 1 ends the pattern, so
                    // end() is also 14.
                    jLabelGlobal.setText("Element starts at position "+Integer.toString(matcher.start(1)));
                    textArea.setCaretPosition(matcher.end());
                    textArea.select(matcher.start(1),matcher.end());
                   }
                   catch (IllegalArgumentException e) {
                         // setCaretPosition and select throw IllegalArgumentException for
                         // positions outside the document.
                         jLabelGlobal.setText("Illegal argument");
                   }

                   catch (IllegalStateException e) {
                         //no match was found
                         jLabelGlobal.setText("Reached beginning of document");
						}
                }
                else if ((event.isControlDown() && event.isAltDown()) && code==KeyEvent.VK_RIGHT) {

                    try {
                    Pattern expression=null;
                    Matcher matcher=null;
                    expression=Pattern.compile("<xsl:[^>]*>");
                    String strBody=textArea.getText();
                    // The search runs on the text after the caret, so match offsets are relative
                    // and caretPosition is added back. Example: with the caret at 10 and a match
                    // at 3..12 in the suffix, 13..22 is selected and the caret is left at 22, so
                    // the next press finds the following tag.
                    strBody=strBody.substring(textArea.getCaretPosition());
                    matcher=expression.matcher(strBody);
                    matcher.find();
                    jLabelGlobal.setText("Element starts at position "+Integer.toString(matcher.start()+textArea.getCaretPosition()));
                    int caretPosition=textArea.getCaretPosition();
                    textArea.setCaretPosition(matcher.end()+caretPosition);
                    textArea.select(matcher.start()+caretPosition,textArea.getCaretPosition());
                   }
                   catch (IllegalArgumentException e) {
                         jLabelGlobal.setText("Illegal argument");
                   }

                   catch (IllegalStateException e) {
                        // find() returned false, so start() threw: there is no xsl tag after the
                        // caret.
                        jLabelGlobal.setText("Reached end of document");
						}
                }
                else if ((event.isControlDown() && event.isAltDown()) && code==KeyEvent.VK_DOWN) {

                    try {
                    Pattern expression=null;
                    Matcher matcher=null;
                    // Matches an equals sign followed by a double-quoted value.
                    expression=Pattern.compile("=\"[^\"]*\"");
                    String strBody=textArea.getText();
                    strBody=strBody.substring(textArea.getCaretPosition());

                    matcher=expression.matcher(strBody);
                    matcher.find();
                    int caretPosition=textArea.getCaretPosition();
                    //select the attribute value without its quotes
                    textArea.setCaretPosition(matcher.end()+caretPosition-1);
                    // Adding 2 to the start skips '=' and the opening quote, and end-1 drops the
                    // closing quote. Example: with the caret at 100 and suffix ' a="xy"', the
                    // match is at 2..7, so the caret goes to 106 and 104..106 selects xy. The next
                    // search starts at that closing quote, which cannot begin a match, so the
                    // following value is found.
                    textArea.select(matcher.start()+caretPosition+2,textArea.getCaretPosition());
                   }
                   catch (IllegalArgumentException e) {
                         jLabelGlobal.setText("Illegal argument");
                   }

                   catch (IllegalStateException e) {
                        jLabelGlobal.setText("Reached end of document");
						}
                }
                else if ((event.isControlDown() && event.isAltDown()) && code==KeyEvent.VK_UP) {

                    try {
                    Pattern expression=null;
                    Matcher matcher=null;
                    // As for Left: group 1 is the last value before the selection.
                    expression=Pattern.compile("(?s).*(=\"[^\"]*\")");
                    String strBody=textArea.getText();
                    // The cut is at the selection start, which after a previous Up or Down lies
                    // just inside a value's opening quote. The unclosed =" before it cannot match,
                    // so the previous value is found.
                    strBody=strBody.substring(0,textArea.getSelectionStart());

                    matcher=expression.matcher(strBody);
                    matcher.find();
                    textArea.setCaretPosition(matcher.end());
                    // Same offsets as Down: skip '=' and the opening quote, and stop before the
                    // closing quote.
                    textArea.select(matcher.start(1)+2,matcher.end()-1);
                   }
                   catch (IllegalArgumentException e) {
                             jLabelGlobal.setText("Illegal argument");
                   }

                   catch (IllegalStateException e) {
                        jLabelGlobal.setText("Reached beginning of document");
						}
                }
            }

            public void keyReleased(KeyEvent event) {
                 int code=event.getKeyCode();
                 Component component = jTabbedPane1.getSelectedComponent();
                 Component viewport = component.getComponentAt(50,50);
                 JTextArea textArea = (JTextArea) viewport.getComponentAt(50,50);
                 // Any key release ends the current Ctrl+Shift hold, so the card can be shown
                 // again.
                 alreadyShowed=false;
                 int positionOfLineStart=0;

                 //autoindent: repeat the tabs of the previous line
                 if (code==KeyEvent.VK_ENTER) {
                    try {
                    Pattern expression=null;
                    Matcher matcher=null;
                    // '.' does not match line terminators, so each match is one line's text plus
                    // one whitespace character. After Enter, the text before the caret ends with
                    // the new break, so the last match is the previous line including its break.
                    expression=Pattern.compile(".*\\s");
                    String strBody=textArea.getText();

                    strBody=strBody.substring(0,textArea.getCaretPosition());
                    matcher=expression.matcher(strBody);
                    String line=null;
                    while (matcher.find()) {
                          line=matcher.group();
                    }
                    System.out.println(line);
                    int numTabs=0;
                    // Counts every tab character anywhere in that line. For example, a line with
                    // two tabs and then a tag gives 2, and two tabs are inserted at the caret.
                    for (int theIndex=line.indexOf("\t",0); theIndex!=-1; theIndex=line.indexOf("\t",theIndex+1)) {
                          numTabs++;
                    }
                    for (int i=0; i<numTabs; i++) {
                          textArea.insert("\t",textArea.getCaretPosition());
                    }
                    }
                    catch (IllegalArgumentException e) {
                     //choke..arg are always valid
                   }

                   catch (IllegalStateException e) {
						}
                }

                //if Shift is released, hide the help card
                if (event.getKeyCode()==KeyEvent.VK_SHIFT)
                {
                   try {
                    // win stays null until the first Ctrl+Shift creates the card; the
                    // NullPointerException this causes is caught and ignored.
                    win.hide();
                   }
                   catch (NullPointerException e) {
                   }
                }
                //only update left pane on movement of caret
                else if (code==KeyEvent.VK_LEFT  || code==KeyEvent.VK_RIGHT || code==KeyEvent.VK_UP || code==KeyEvent.VK_DOWN || code==KeyEvent.VK_END || code==KeyEvent.VK_HOME || code==KeyEvent.VK_PAGE_UP || code==KeyEvent.VK_PAGE_DOWN || code==KeyEvent.VK_ENTER || code==KeyEvent.VK_BACK_SPACE)
                {
                   // Enter and Backspace are in this list, so the status line and side pane are
                   // refreshed after autoindent. A Shift release goes to the branch above and does
                   // not refresh them.
                   try {
                       Pattern expression=null;
                       Matcher matcher=null;

                       int lines=textArea.getLineCount();
                       int caretPosition=textArea.getCaretPosition();
                       int currentLineNumber=0;
                       String currentLine="";
                       for (int i=0; i<lines; i++) {
                            try {
                                // Finds the 0-based line whose range holds the caret. The last
                                // line also holds the caret at the very end of the document.
                                if (caretPosition>=textArea.getLineStartOffset(i) && (caretPosition<textArea.getLineEndOffset(i) || i==lines-1)) {
                                   currentLine=textArea.getText().substring(textArea.getLineStartOffset(i),textArea.getLineEndOffset(i));
                                   positionOfLineStart=textArea.getLineStartOffset(i);
                                   currentLineNumber=i;
                                   break;
                                }
                            }
                            catch (BadLocationException e) {
                                System.out.println("Bad Location Exception");
                            }
					   }
                      // All three numbers are 1-based. Example: with the caret at offset 15 on the
                      // second line, which starts at offset 10, the label reads Line: 2 Column: 6
                      // Caret: 16.
                      jLabelStatus.setText("Line: "+Integer.toString(currentLineNumber+1)+" Column: "+Integer.toString(textArea.getCaretPosition()-positionOfLineStart+1)+" Caret: "+Integer.toString(textArea.getCaretPosition()+1));
                      String strCurrentElement="";
                      String strCurrentElementName="";
                      String strAttributes="";
                      Vector<String> strExplodedAttributes=new Vector<String>();
                      Vector<String> strDoubleExplodedAttributes=new Vector<String>();
                      // Takes the first <xsl:...> tag on the caret's line, wherever the caret is
                      // in that line. If there is none, start() throws IllegalStateException and
                      // the side pane is cleared.
                      expression=Pattern.compile("<xsl:[^>]*>");
                      matcher=expression.matcher(currentLine);
                      matcher.find();
                      strCurrentElement= currentLine.substring(matcher.start(),matcher.end());
                      // The name ends at the first whitespace inside the tag. A tag with no
                      // whitespace, such as <xsl:otherwise>, gives no match and also clears the
                      // pane.
                      expression=Pattern.compile("<xsl:[^\\s]*\\s");
                      matcher=expression.matcher(strCurrentElement);
                      matcher.find();

                      // Example: for <xsl:value-of select="name"/>, the name becomes
                      // <xsl:value-of> and the attribute text becomes select="name"/>, which the
                      // next line reduces to select="name".
                      strCurrentElementName= strCurrentElement.substring(matcher.start(),matcher.end()).trim()+">";
                      strAttributes=strCurrentElement.substring(matcher.end(),strCurrentElement.length());
                      // Removes every '>' and '/>' so that only name="value" pairs remain.
                      strAttributes=strAttributes.replaceAll("(>|/>)","").trim();
                      System.out.println("Attribs are: "+strAttributes);
                      // Group 1 may include the spaces between pairs, so each whole pair is
                      // trimmed before it is stored.
                      expression=Pattern.compile("([^=]*)=(\"[^\"]*\")");
                      matcher=expression.matcher(strAttributes);
                      while (matcher.find()) {
                           strExplodedAttributes.add(strAttributes.substring(matcher.start(),matcher.end()).trim());
                           System.out.println(strExplodedAttributes.lastElement());
                      }
                    for (int i=0; i<strExplodedAttributes.size(); i++) {
                        // Each pair is split on '=' into its name and its quoted value, so for
                        // values without '=' the list alternates name, value.
                        StringTokenizer st=new StringTokenizer(strExplodedAttributes.elementAt(i),"=");
                        while (st.hasMoreTokens()) {
                            String nextToken=st.nextToken();
                            strDoubleExplodedAttributes.add(nextToken);
						}
				    }
                    System.out.println(strCurrentElementName);
                    // Strips the prefix and the closing bracket so that only the bare name shows,
                    // for example value-of.
                    strCurrentElementName=strCurrentElementName.replaceAll("<xsl:","");
                    strCurrentElementName=strCurrentElementName.replaceAll(">","");
                    String showIt="<b><span style='color:black;font-family:Trebuchet MS;font-size:12px'>"+strCurrentElementName+"</span><span style='color:black;font-family:Trebuchet MS;font-size:9px'>";
                    for (int i=0; i < strDoubleExplodedAttributes.size(); i++) {
                        // An extra break before each even index (each attribute name) puts a blank
                        // line between pairs, with name and value on separate lines.
                        if (i%2 == 0) { showIt+="<br>"; }
                        showIt+=("<br>"+strDoubleExplodedAttributes.elementAt(i));

                    }
                    showIt+="</span></b>";
                    jEditorPaneLeft.setText(showIt);
                   }
                   catch (IllegalArgumentException e) {
                    //choke..arg are always valid
                   }
                   catch (IllegalStateException e) {
                    //no element on the current line
                    jEditorPaneLeft.setText("");
				}
                }
                }


        }
         );

         //also process on mouse click (cursor caret)
         jTextArea.addMouseListener(
        new MouseAdapter() {
            // Repeats the keyReleased side-pane summary for the line the click left the caret on,
            // without touching the status label. The same first-tag and whitespace rules apply,
            // and a line with no tag clears the pane.
            public void mouseReleased(MouseEvent evt) {
                 //retrieve JTextArea component
                 Component component = jTabbedPane1.getSelectedComponent();
                 Component viewport = component.getComponentAt(50,50);
                 JTextArea textArea = (JTextArea) viewport.getComponentAt(50,50);
                 try {
                       Pattern expression=null;
                       Matcher matcher=null;
                       expression=Pattern.compile("<xsl:[^>]*>");

                       int lines=textArea.getLineCount();
                       int caretPosition=textArea.getCaretPosition();
                       String currentLine="";
                       for (int i=0; i<lines; i++) {
                            try {
                                if (caretPosition>=textArea.getLineStartOffset(i) && (caretPosition<textArea.getLineEndOffset(i) || i==lines-1)) {
                                   currentLine=textArea.getText().substring(textArea.getLineStartOffset(i),textArea.getLineEndOffset(i));
                                   break;
                                }
                            }
                            catch (BadLocationException e) {
                                System.out.println("Bad Location Exception");
                            }
					   }
                      String strCurrentElement="";
                      String strCurrentElementName="";
                      String strAttributes="";
                      Vector<String> strExplodedAttributes=new Vector<String>();
                      Vector<String> strDoubleExplodedAttributes=new Vector<String>();
                      matcher=expression.matcher(currentLine);
                      matcher.find();
                      strCurrentElement= currentLine.substring(matcher.start(),matcher.end());
                      expression=Pattern.compile("<xsl:[^\\s]*\\s");
                      matcher=expression.matcher(strCurrentElement);
                      matcher.find();

                      strCurrentElementName= strCurrentElement.substring(matcher.start(),matcher.end()).trim()+">";
                      strAttributes=strCurrentElement.substring(matcher.end(),strCurrentElement.length());
                      strAttributes=strAttributes.replaceAll("(>|/>)","").trim();
                      System.out.println("Attribs are: "+strAttributes);
                      expression=Pattern.compile("([^=]*)=(\"[^\"]*\")");
                      matcher=expression.matcher(strAttributes);
                      while (matcher.find()) {
                           strExplodedAttributes.add(strAttributes.substring(matcher.start(),matcher.end()).trim());
                           System.out.println(strExplodedAttributes.lastElement());
                      }
                    for (int i=0; i<strExplodedAttributes.size(); i++) {
                        StringTokenizer st=new StringTokenizer(strExplodedAttributes.elementAt(i),"=");
                        while (st.hasMoreTokens()) {
                            String nextToken=st.nextToken();
                            strDoubleExplodedAttributes.add(nextToken);
						}
				    }
                    System.out.println(strCurrentElementName);
                    strCurrentElementName=strCurrentElementName.replaceAll("<xsl:","");
                    strCurrentElementName=strCurrentElementName.replaceAll(">","");
                    String showIt="<b><span style='color:black;font-family:Trebuchet MS;font-size:12px'>"+strCurrentElementName+"</span><span style='color:black;font-family:Trebuchet MS;font-size:9px'>";
                    for (int i=0; i < strDoubleExplodedAttributes.size(); i++) {
                        if (i%2 == 0) { showIt+="<br>"; }
                        showIt+=("<br>"+strDoubleExplodedAttributes.elementAt(i));

                    }
                    showIt+="</span></b>";
                    jEditorPaneLeft.setText(showIt);
                   }
                   catch (IllegalArgumentException e) {
                    //choke..arg are always valid
                   }
                   catch (IllegalStateException e) {
                    //no element on the current line
                    jEditorPaneLeft.setText("");
				}
                }
                }
                );
    }
}
