/*
 * Singleton that tracks open LPAR configuration windows by configuration key and broadcasts
 * string-named PropertyChangeEvents to them. A window is recorded and registered as a listener
 * only when its key is in the advanced-mode map while advanced mode is on, or in the basic-mode
 * map. Hide, show, minimize and restore act on every recorded window, while close requests and
 * other messages are events that each listening window must match by name. setStudy must be called
 * before registration, removal or closeAllWindows, since these read study.
 */
package com.ibm.cpstools.zpcr;

import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LSPRTableBridge;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/*****************************************************************************
 * zPCRWindowManager
 * 
 * Keeps references to open windows and provide functions to close, hide, and
 * minimize LPAR Configuration Windows.
 * 
 *****************************************************************************/
public class zPCRWindowManager implements PropertyChangeListener {

	static final String copyright() {
		return "\n\n(C) Copyright Acme Systems 2002, 2025.\n\n";
	}

	private Map<String, JFrame> currentWindow = new HashMap<String, JFrame>();
	private Study study;
	private TableViews tableViews;
	private static zPCRWindowManager singleton = new zPCRWindowManager();

	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	protected zPCRWindowManager() {
	}

	public static zPCRWindowManager getSingleton() {
		return singleton;
	}

	public void setStudy(Study study) {
		this.study = study;
		tableViews = LSPRTableBridge.getSingleton().tableViews();
	}

	public TableViews tableViews() {
		return tableViews;
	}

	/**
	 * The window must implement PropertyChangeListener or the cast throws ClassCastException. If
	 * advanced mode is on but the key is not in the advanced map, the basic map is checked
	 * instead. Registering the same window twice adds it twice to PropertyChangeSupport, so it
	 * then receives each event twice.
	 */
	public void setCurrentLPARConfigurationWindow(String configurationKey, JFrame currentWindow) {
		if (study.lparConfigurations().advancedMode()
				&& study.lparConfigurations().getAdvancedModeLPARConfigurations().containsKey(configurationKey)) {

			addPropertyChangeListener((PropertyChangeListener) currentWindow);

			getCurrentWindow().put(configurationKey, currentWindow);
		} else if (study.lparConfigurations().getBasicModeLPARConfigurations().containsKey(configurationKey)) {
			addPropertyChangeListener((PropertyChangeListener) currentWindow);

			getCurrentWindow().put(configurationKey, currentWindow);
		}
	}

	/**
	 * Nothing happens unless the key is still in one of the configuration maps;
	 * removeFromCurrentWindow removes unconditionally but leaves the listener registered. If no
	 * window is recorded for the key, a null listener is passed, which PropertyChangeSupport
	 * ignores.
	 */
	public void removeCurrentLPARConfigurationWindow(String configurationKey) {
		if (study.lparConfigurations().advancedMode()
				&& study.lparConfigurations().getAdvancedModeLPARConfigurations().containsKey(configurationKey)) {
			deletePropertyChangeListener((PropertyChangeListener) getCurrentWindow(configurationKey));
			getCurrentWindow().remove(configurationKey);
		} else if (study.lparConfigurations().getBasicModeLPARConfigurations().containsKey(configurationKey)) {
			deletePropertyChangeListener((PropertyChangeListener) getCurrentWindow(configurationKey));
			getCurrentWindow().remove(configurationKey);
		}
	}

	/**
	 * Hides all current LPAR Configuration Windows for a study
	 *
	 */
	public void hideCurrentWindows() {
		Iterator<Map.Entry<String, JFrame>> i = getCurrentWindow().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, JFrame> e = i.next();
			JFrame win = e.getValue();
			if (win != null && win.isShowing()) {
				win.setVisible(false);
			}
		}
	}

	/**
	 * Only windows whose state is NORMAL are iconified; restoreCurrentWindows reverses this for
	 * ICONIFIED windows.
	 */
	public void minimizeCurrentWindows() {
		Iterator<Map.Entry<String, JFrame>> i = getCurrentWindow().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, JFrame> e = i.next();
			JFrame win = e.getValue();
			if (win != null && win.getState() == JFrame.NORMAL) {
				win.setExtendedState(JFrame.ICONIFIED);
			}
		}
	}

	public void restoreCurrentWindows() {
		Iterator<Map.Entry<String, JFrame>> i = getCurrentWindow().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, JFrame> e = i.next();
			JFrame win = e.getValue();
			if (win != null && win.getState() == JFrame.ICONIFIED) {
				win.setExtendedState(JFrame.NORMAL);
			}
		}
	}

	/**
	 * Shows all hidden LPAR Configuration Windows for a study
	 *
	 */
	public void showCurrentWindows() {
		Iterator<Map.Entry<String, JFrame>> i = getCurrentWindow().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, JFrame> e = i.next();
			JFrame win = e.getValue();
			if (win != null && !win.isShowing()) {
				win.setVisible(true);
			}
		}
	}

	/**
	 * Tests whether there are open LPAR Configuration Windows
	 * 
	 * @return true if there are open windows, false if there are none
	 */
	public boolean anyConfigurationWindowsOpen() {
		// Counts recorded windows, so hidden or minimized windows still count as open.
		if (getCurrentWindow().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Closes all LPAR Configuration Windows of the advanced mode configurations
	 *
	 */

	public void closeAllWindows() {
		// Only advanced-mode configurations are closed; basic-mode windows stay recorded, and the
		// closed windows are removed from the map without being unregistered as listeners.
		Iterator<Map.Entry<String, LPARConfig>> i = study.lparConfigurations().getAdvancedModeLPARConfigurations().entrySet()
				.iterator();
		while (i.hasNext()) {
			Map.Entry<String, LPARConfig> e = i.next();
			LPARConfig lpConfig = e.getValue();
			closeAllWindowsForConfiguration(lpConfig);
			getCurrentWindow().remove(lpConfig.configurationKey());
		}
	}

	/**
	 * Notifies the listeners to close the windows of an LPAR Configuration
	 * 
	 * @param lpConfig An LPAR Configuration
	 */
	protected void closeAllWindowsForConfiguration(LPARConfig lpConfig) {
		// The event is named "LPARConfigurations:close:" plus the configuration name and goes to
		// every listener. Because the old value is null, PropertyChangeSupport fires it even when
		// an identical event was sent before.
		StringBuffer str = new StringBuffer();
		str.append("LPARConfigurations:close:");
		str.append(lpConfig.configurationName());
		PropertyChangeEvent pce = new PropertyChangeEvent(this, str.toString(), null, "NotUsed");

		pcs.firePropertyChange(pce);
	}

	/**
	 * Removes a window from the list of open LPAR Configuration Windows
	 * 
	 * @param key The configuration key of the window
	 */
	public void removeFromCurrentWindow(String key) {
		getCurrentWindow().remove(key);
	}

	/**
	 * Clears list of open LPAR Configuration Windows
	 *
	 */

	public void clearAllWindows() {
		getCurrentWindow().clear();
	}

	/**
	 * Sends an event with the given name, in the same shape as a close request, to every
	 * registered window.
	 */
	public void notifyWindows(String message) {
		PropertyChangeEvent pce = new PropertyChangeEvent(this, message, null, "NotUsed");

		pcs.firePropertyChange(pce);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers alter the recorded windows.
	 */
	public Map<String, JFrame> getCurrentWindow() {
		return currentWindow;
	}

	public JFrame getCurrentWindow(String key) {
		return currentWindow.get(key);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
}
