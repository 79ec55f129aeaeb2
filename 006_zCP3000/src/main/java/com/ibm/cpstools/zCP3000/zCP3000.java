/*
 * Starts the application: main checks the build-date expiry and the command-line file, then runs
 * start on a new thread in a named thread group. start checks registration, installs a bundled
 * TrueType font as the default for every Swing font key, and shows a splash screen. It then queues
 * work on the Swing event thread to build the shared CConst context, attach the model, cache and
 * message log to it, check a second expiry, and open the main frame with the optional file. The
 * static tg and file fields carry state from main to that later event-thread work.
 */
package com.ibm.cpstools.zCP3000;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.utils.splash.SplashPane;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP2KThreadGroup;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class zCP3000 {
    /**
     * Set in main before the worker thread starts; the event-thread task later stores the CConst
     * context in it.
     */
    static CP2KThreadGroup tg;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of IBM\n" + "Package: com.ibm.cpstools.utils\n"
                + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
                + "The source code for this program is not published or otherwise divested\n"
                + "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
    }

    /**
     * Path from the first command-line argument with surrounding quotes removed, or null when no
     * argument is given; passed to the main frame.
     */
    static String file = null;

    public static void main(String[] args) {

        // When the version info is null or empty, the expiry check is skipped entirely.
        String vi = VersionInfo.getVersionInfoLong("com.ibm.cpstools.zCP3000");

        if (vi != null && !"".equals(vi)) {
            // the last token of the version info starts with the build date as yymmdd
            StringTokenizer st = new StringTokenizer(vi);
            while (st.hasMoreTokens()) {
                vi = st.nextToken();
            }
            // Drops leading non-digit characters so that the token begins with the six date
            // digits.
            while (!Character.isDigit(vi.charAt(0))) {
                vi = vi.substring(1);
            }

            LocalDate expires;
            try {
                // The first six digits are read as year offset from 2000, then month and day; for
                // example, the digits 240310 give year 2024, month 3, day 10.
                expires = LocalDate.of(2000 + Integer.parseInt(vi.substring(0, 2)),
                        Integer.parseInt(vi.substring(2, 4)), Integer.parseInt(vi.substring(4, 6)));
                // The build stays usable for seven months after its date; plusMonths moves the day
                // back to the last valid day when the target month is shorter.
                expires = expires.plusMonths(7);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                // Exits main without starting the application if the digits cannot be parsed.
                return;
            }

            LocalDate today = LocalDate.now();
            if (today.isAfter(expires)) {

                String[] latest = CPSRegModel.getCurrentRelease();

                // With two or fewer entries only a plain message is shown, built from entries 0
                // and 1; with more entries, entry 2 names the download button and entry 1 is used
                // as the link.
                if (latest.length <= 2) {
                    JOptionPane.showMessageDialog(null, "The version of zCP3000 you are using has expired!!\n"
                            + "Please download and install the latest version.\n" + latest[0] + "\n" + latest[1],
                            "Expired Version", JOptionPane.ERROR_MESSAGE);
                } else {
                    JPanel check4Update = new JPanel();
                    check4Update.setLayout(new BorderLayout(0, 30));

                    JButton getLinks = new JButton("Get " + latest[2]);
                    getLinks.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            Runtime rt = Runtime.getRuntime();
                            // On Windows the link opens in the default browser through Desktop; on
                            // other systems an "open" command is run with the link as its
                            // argument.
                            if (Arch.isWin()) {
                                try {
                                    Desktop.getDesktop().browse(new URI(latest[1].toString()));
                                } catch (IOException | URISyntaxException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                String[] cmd = new String[2];
                                cmd[0] = "open";
                                cmd[1] = latest[1].toString();
                                try {
                                    rt.exec(cmd);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });

                    check4Update.add(new JLabel("The version of zCP3000 you are using has expired!"), BorderLayout.NORTH);
                    check4Update.add(new JLabel("Please download and install the latest version."), BorderLayout.CENTER);
                    check4Update.add(getLinks, BorderLayout.SOUTH);

                    // An empty options array leaves the link button inside the panel as the only
                    // action, and the dialog blocks until it is closed.
                    JOptionPane.showOptionDialog(null, check4Update, "Expired!", JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE, null, new Object[] {}, null);
                }
                // Any expired run ends here after the dialog is closed, whichever dialog was
                // shown.
                System.exit(0);
            }
        }

        if (args.length > 0) {
            file = args[0];
            // Removes the first and last characters only when the first one is a quote, so "a b"
            // in quotes becomes a b; the length check lets a bare pair of quotes become an empty
            // string.
            if (file.length() > 1 && file.charAt(0) == '\"')
                file = file.substring(1, file.length() - 1);
            for (String s : args)
                System.out.println(s);
        }

        tg = new CP2KThreadGroup("zCP3000");

        Runnable runApp = new Runnable() {
            public void run() {
                start(args);
            }
        };

        // The whole startup runs on this thread, which belongs to group tg, not on main's thread.
        new Thread(tg, runApp).start();
    }

    private static void start(final String[] args) {

        final CPSRegModel cpsReg = CPSRegModel.getCPSRegModel();

        // Startup stops silently when registration fails.
        if (cpsReg.checkRegistration() == false)
            return;

        Font customFont = null;
        // try-with-resources closes the font stream whether or not loading succeeds.
        try (InputStream fontStream = zCP3000.class
                .getResourceAsStream("/ibm-plex-truetype-fonts/IBM-Plex-Sans/IBMPlexSans-Text.ttf")) {
            Font f = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            // The loaded font is sized to 13 points and registered with the local graphics
            // environment.
            customFont = f.deriveFont(13.0f);
            final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            ge.registerFont(customFont);
        } catch (IOException | FontFormatException e) {
            System.err.println("Error setting Plex font!");
            e.printStackTrace();
        }

        // Every UIManager default that holds a FontUIResource is replaced with the loaded font;
        // other defaults are left as they are. If loading failed, Swing's own fonts remain.
        if (customFont != null) {
            FontUIResource f = new FontUIResource(customFont);
            Enumeration<Object> keys = UIManager.getDefaults().keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                Object value = UIManager.get(key);
                if (value instanceof FontUIResource) {
                    UIManager.put(key, f);
                }
            }
        } else {
            System.err.println("Can't get custom Plex font. Using Java default font!");
        }

        String[] regInfo = { cpsReg.getType(), cpsReg.getFirstName(), cpsReg.getLastName() };

        String[] git = VersionInfo.getGitSource("com.ibm.cpstools.zCP3000");

        String title = "IBM zCP3000";
        String shortName = "zCP3000";
        String copyrightInfo = "(C) Copyright IBM Corp. 2002, " + LocalDate.now().getYear();
        String email = "support@tools.example";
        String iconPath = "/zCP3000ico64.png";

        SplashPane sc = new SplashPane();
        // Uses the third git-source entry as the tool info when it exists, otherwise "Unknown".
        sc.setToolInfo(git.length > 2 ? git[2] : "Unknown", title, shortName, copyrightInfo, email, iconPath);
        sc.showSplashPane(regInfo);

        // Building the context and the main frame is queued on the Swing event thread, while the
        // splash pane stays up until that work ends.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (Arch.isMac()) {
                    System.setProperty("apple.laf.useScreenMenuBar", "true");
                    System.setProperty("apple.awt.application.name", "IBM zCP3000");
                    UIManager.put("Table.gridColor", new ColorUIResource(IBMColor.Gray30));
                    UIManager.put("TabbedPane.foreground", IBMColor.BLACK);
                }
                final CConst cc = new CConst("zCP3000");
                // Stores the context in the thread group as soon as it exists.
                tg.setCc(cc);

                final Model model = new Model();
                cc.setModel(model);

                MCCache mcc = new MCCache(cc);
                cc.setMCC(mcc);

                // Registration type "I" selects "IBM"; any other type selects "IBMBP".
                cc.setBPVersion(cpsReg.getType().equals("I") ? "IBM" : "IBMBP");

                String lineMinS = cc.getProperties().getProperty("MessageLogLineMin");
                String panelMinS = cc.getProperties().getProperty("MessageLogPanelMin");
                // A value of -1 is kept when the property is absent or cannot be parsed, because
                // ParseException is caught and ignored.
                int lineMin = -1;
                int panelMin = -1;
                try {
                    if (lineMinS != null)
                        lineMin = CInteger.toInteger(lineMinS);
                } catch (ParseException e1) {
                }
                try {
                    if (panelMinS != null)
                        panelMin = CInteger.toInteger(panelMinS);
                } catch (ParseException e1) {
                }
                cc.setMl(new MessageLog(lineMin, panelMin));
                cc.getMl().setIcon(cc.getzCP3000Icon());

                // A second expiry check that ends the process with exit code 12 before the main
                // frame is built.
                if (PowerBase.hasDLLExpired()) {
                    JOptionPane.showMessageDialog(null, "This pre-release version of IBM zCP3000 has expired!\n"
                            + "Please download the current version of IBM zCP3000 from the website", "IBM zCP3000",
                            JOptionPane.ERROR_MESSAGE);
                    System.exit(12);
                }

                @SuppressWarnings("unused")
                CP2KFrame ppFrame = new CP2KFrame(cc, file);
                sc.disposeSplashPane();
            }
        });
    }
}
