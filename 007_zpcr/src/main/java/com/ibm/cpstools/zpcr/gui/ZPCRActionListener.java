/*
 * Gives action listeners two default helpers that hand a URL to the system browser or a file to
 * its associated application through java.awt.Desktop. Each runs on its own short-lived background
 * thread, so the caller is not blocked.
 */
package com.ibm.cpstools.zpcr.gui;

import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ZPCRActionListener implements the execute and browse interface for documents and URL's.
 */
public interface ZPCRActionListener extends ActionListener {
  static String copyright(){
    return "\n\n" +
      "Licensed Materials - Property of IBM\n" +
      "Package: com.ibm.cpstools.zpcr\n" +
      "(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
      }

  default void openUrl(final String url) {
    // A new single-thread executor is made for each call; shutdown right after execute lets the
    // queued task finish and then lets the thread end.
    ExecutorService exec = Executors.newSingleThreadExecutor();
    exec.execute(() -> {
      // If Desktop is not supported nothing happens; browse and open failures, including bad URI
      // syntax, are only printed to standard error.
      if (Desktop.isDesktopSupported()) {
        try {
          URI link = new URI(url);
          Desktop.getDesktop().browse(link);
        } catch (URISyntaxException | IOException e) {
          e.printStackTrace();
        }
      }
    });
    exec.shutdown();
  }
  
  default void openDoc(final String path) {
    ExecutorService exec = Executors.newSingleThreadExecutor();
    exec.execute(() -> {
      if (Desktop.isDesktopSupported()) {
        File f = new File(path);
        try {
          Desktop.getDesktop().open(f);
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
    });
    exec.shutdown();
  }

}
