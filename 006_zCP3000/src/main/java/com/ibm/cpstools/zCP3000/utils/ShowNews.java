/*
 * Shows an HTML news page in its own Swing frame, and decides at startup whether to pop it up by
 * itself. checkNews compares the news file's last-modified day and the last-shown day with values
 * stored in properties. conditionallyShowNews then schedules the window on a one-shot timer and
 * returns the date to store back. The constructor loads the page from a classpath resource or from
 * a file URL. hyperlinkUpdate handles clicks: "myfile:" links replace the page in the same pane,
 * and other links go to ShowBrowser. cc and ep are set by the constructor and used again by
 * hyperlinkUpdate.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FileAndLocaleHelper;
import com.ibm.cpstools.utils.RBMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * popup for showing news
 */
public class ShowNews implements HyperlinkListener {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     * Holds the locale source used again when a "myfile:" link is followed.
     */
    CConst cc;
    /**
     * Created by the constructor; hyperlinkUpdate swaps its document to show linked pages in
     * place.
     */
    JEditorPane ep;

    /**
     * display news dialog
     *
     * @param title window title
     * @param file file to display
     * @param gc GraphicsConfiguration or null
     */
    @SuppressWarnings({ "resource"})
    public ShowNews(CConst cc, String title, String file,
            boolean resource, GraphicsConfiguration gc) {

        // Final so the OK button's anonymous listener can dispose it.
        final JFrame jf = new JFrame(title);
        this.cc = cc;
        jf.setIconImage(cc.getzCP3000Icon());

        jf.getContentPane().setLayout(new BorderLayout());

        FileAndLocaleHelper falh = new FileAndLocaleHelper(cc.getLocale(), file);
        // Candidate names are tried in order, and the first one found is used. Only a resource
        // name has its dots turned into slashes; a file URL keeps the dots of its folder path.
        String names[] = (resource ? falh.dotToSlash() : falh).namesToTry();

        if (resource) {

            try {
                InputStream is = null;
                // Names are tried in order, and the first one whose stream is non-null wins. The
                // leading slash makes each name resolve from the classpath root, not from this
                // class's package.
                for (int i=0; i<names.length; ++i) {

                    is = this.getClass().getResourceAsStream("/" + names[i]);

                    if (is!=null) {
                        break;
                    }

                }


                String         type   = "text/html";

                // The content type is set before createDefaultDocument, so the kit in use is the
                // HTML kit and read parses the stream as HTML from offset 0.
                ep = new JEditorPane();
                ep.setContentType(type);
                Document doc = ep.getEditorKit().createDefaultDocument();
                ep.setDocument(doc);
                ep.getEditorKit().read(is, doc, 0);
                is.close();

            } catch (IOException e) {
                // Checked exceptions are wrapped, since the constructor declares none.
                throw new CP2KLogicException(e);
            } catch (BadLocationException e) {
                throw new CP2KLogicException(e);
            }

        } else {

            try {
            
                int i;
                for (i=0; i<names.length; ++i) {
    
                    // getFile strips the "file:" scheme, leaving a path to test on disk. A
                    // malformed name throws MalformedURLException, an IOException caught below.
                    File f = new File(new URL(names[i]).getFile());
    
                    if (f.exists()) {
                        break;
                    }
                }
    
                // No candidate exists: the constructor returns before building the pane, and the
                // frame is never made visible.
                if (i == names.length) {
                    return;
                }

                // This JEditorPane constructor loads the page from the URL string.
                ep = new JEditorPane(names[i]);
            }
            catch (IOException ioe) {
                throw new CP2KLogicException("ShowNews.ShowNews: " + ioe);
            }

        }

        // Read-only and unfocusable; link events come to this object, and the caret at 0 keeps the
        // view at the top.
        ep.setEditable(false);
        ep.setFocusable(false);
        ep.addHyperlinkListener(this);
        ep.setCaretPosition(0);

        final JScrollPane    sp= new JScrollPane(ep);

        jf.getContentPane().add(sp,BorderLayout.CENTER);

        final JPanel   pan    = new JPanel();

        pan.setLayout(new FlowLayout());

        JButton jb = new JButton("OK");
        // Enter presses OK, which disposes the frame.
        jf.getRootPane().setDefaultButton(jb);
        jb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                jf.dispose();
            }
        });
        pan.add(jb);

        jf.getContentPane().add(pan,BorderLayout.SOUTH);

        Dimension sd;
        // The window starts at the horizontal middle. For a 1920x1080 screen it is placed at (960,
        // 108) with size 864x864, since (1920/20)*9 = 864 and (1080/5)*4 = 864.
        if (gc==null) {

            sd = Toolkit.getDefaultToolkit().getScreenSize();

            jf.setLocation(sd.width/2, sd.height/10);
            jf.setSize(new Dimension((sd.width/20)*9, (sd.height/5)*4));

        } else {

            // The bounds include the screen's offset in a multi-screen layout, so the window lands
            // on that screen.
            Rectangle r = gc.getBounds();

            jf.setLocation(r.x+r.width/2, r.y+r.height/10);
            jf.setSize(new Dimension((r.width/20)*9, (r.height/5)*4));
        }

        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        jf.setVisible(true);

    }

    /**
     * returns the passed date if no news is show,
     * or today's date if it is.
     *
     * Show news will be pulled up after 5 seconds.
     *
     * @param newsFileUpdated news file changed since it was last seen
     * @param date news date stored in properties
     * @return modified newsDate (or passed in date)
     */
    public static String conditionallyShowNews
    (final CConst cc, final String title, boolean newsFileUpdated,
            final File newsFile, String date) {

        // The same locale date format both writes and parses the stored strings. returnShow starts
        // as today, the value saved when the news is shown.
        DateFormat df = DateFormat.getDateInstance();

        Date now = new Date();
        String returnShow = df.format(now);

        Date lastView = null;

        // to show news if it has updated in the past week
        if (date!=null) {

            try {
                // If parsing fails, lastView stays null, and the news counts as never seen.
                // Otherwise the stored day's midnight is moved forward by one day.
                lastView = df.parse(date);
                // after date since show today
                lastView = new Date(lastView.getTime()+1000L*60L*60L*24L);

            } catch (ParseException e) {
                // do nothing
            }
        }
        
        
        boolean neverSeen = lastView==null;

        // Whole days are counted with integer division. If the stored day is day 0, lastView is
        // day 1 at midnight, and the quotient exceeds 7 only from day 9 onward.
        boolean more7Days =
            lastView==null ? true :
            (now.getTime()-lastView.getTime())/(1000L*60*60*24) > 7;

        if (neverSeen || newsFileUpdated || more7Days) {

            // setInitialDelay overrides the 1000 ms value for the first firing, and
            // setRepeats(false) makes it fire once. The window is then built 5 seconds later on
            // the Swing event thread.
            Timer timer = new Timer(1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The file path is turned into a "file:" URL, and gc is null, so placement
                    // uses the default screen.
                    new ShowNews(cc, title,
                            "file:"+String.valueOf(newsFile),
                            false,
                            null);
                }
            });
            timer.setRepeats(false);
            timer.setInitialDelay(5000);
            timer.start();

        } else {
            // When nothing is shown, the stored date is returned unchanged, which keeps the 7-day
            // window anchored to the last showing.
            returnShow = date;
        }

        // only say show once a week
        return returnShow;
    }

    /**
     * The title comes from the labels resource bundle under key NewsTitle.
     */
    private static String getNewsTitle() {
        return RBMap.getRB
                ("com.ibm.cpstools.zCP3000.utils.labels")
                .getString("NewsTitle");

    }

    /**
     * display news regardless of when last shown
     * @param cc property registry
     * @param gc GraphicsConfiguration
     */
    public static void showNews(CConst cc, GraphicsConfiguration gc) {

        // Always shows zCP3knews.htm from the working directory, ignoring and not updating the
        // stored dates.
        String newsFile =
            "file:" + System.getProperty("user.dir") +
            File.separator + "zCP3knews.htm";

        new ShowNews(cc, getNewsTitle(), newsFile, false, gc);

    }

    /**
     * conditionally show news at startup based on
     * modified data of file and value in CP2KProperty
     * @param cc
     */
    public static void checkNews(CConst cc) {

        // date when news file last shown to user
        String lastViewDate = cc.getProperties().getProperty("NewsDate");
        // date of news file when it was last seen
        String lastFileDate = cc.getProperties().getProperty("NewsFileDate");

        String newsFileS =
                 System.getProperty("user.dir") +
                 File.separator + "zCP3knews.htm";

        DateFormat df = DateFormat.getDateInstance();

        File newsFile = new File(newsFileS);

        // For a missing file, lastModified gives 0, so the epoch date is formatted and compared
        // like any other.
        Date fileDate = new Date(newsFile.lastModified());

        String newFileDate = df.format(fileDate);

        boolean newsFileUpdated = false;
        // Dates are compared as formatted day strings, so a change is seen only when the day
        // differs. A null stored value always counts as updated.
        if (!newFileDate.equals(lastFileDate)) {

            // last modified change latched for future compare
            cc.getProperties().setProperty
                    ("NewsFileDate", df.format(fileDate));
            newsFileUpdated = true;
        }

        // return original if news should not be view
        cc.getProperties().setProperty
                ("NewsDate", conditionallyShowNews
                        (cc, getNewsTitle(), newsFileUpdated,
                                newsFile, lastViewDate));

    }

    /* (non-Javadoc)
     * @see
     * javax.swing.event.HyperlinkListener#hyperlinkUpdate
     * (javax.swing.event.HyperlinkEvent)
     */
    @SuppressWarnings("resource")
	@Override
    public void hyperlinkUpdate(final HyperlinkEvent e) {

        // Only clicks are handled; hover enter and exit events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

            if (e.getDescription().startsWith("myfile:")) {

                // load media from file reference
                String file = e.getDescription().substring("myfile:".length());

                FileAndLocaleHelper falh = new FileAndLocaleHelper(cc.getLocale(), file);
                // Resolved like the constructor's resource branch, but loaded into the existing
                // pane, which replaces the current page instead of opening a window.
                String names[] = falh.dotToSlash().namesToTry();

                try {
                    InputStream is = null;
                    for (int i=0; i<names.length; ++i) {

                        is = this.getClass().getResourceAsStream("/" + names[i]);

                        if (is!=null) {
                            break;
                        }

                    }

                    Document doc = ep.getEditorKit().createDefaultDocument();
                    ep.setDocument(doc);
                    ep.getEditorKit().read(is, doc, 0);
                    is.close();

                } catch (IOException exc) {
                    throw new CP2KLogicException(exc);
                } catch (BadLocationException exc) {
                    throw new CP2KLogicException(exc);
                }

            } else if (Arch.isMac() && e.getDescription().startsWith("file:")) {
            	
            	// On Mac, the working directory is inserted after "file:". For example,
            	// "file:doc/a.htm" with a working directory of /opt/app becomes
            	// "file:/opt/app/doc/a.htm".
            	String value = e.getDescription().substring(0, 5) + 
            					System.getProperty("user.dir") +
                   				File.separator + e.getDescription().substring(5);
            
        		try {
					ShowBrowser.showBrowser(new URL(value));
				} catch (MalformedURLException e1) {
					throw new CP2KLogicException(e1);
				}
            } else {
                // Other links use the URL the editor resolved from the href.
                ShowBrowser.showBrowser(e.getURL());
            }

        }

    }


}
