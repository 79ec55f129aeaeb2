package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;

/**
 * Supply a workload mix editor with the information it needs to properly restrict
 * which workload mixes can be selected.
 * Needed by DefMixEditor
 *
 */
public interface MixEditorI {

  /**
   * <p>Get a PowerModelCEC for the currently selected hardware configuration in the UI
   * </p>
   *
   * @return the selected pm
   */
  public PowerModelCEC getSelectedPM();
  
  /**
   * <p>Get the SCP selected for the given row
   * </p>
   *
   * @param row the row
   * @return the selected SCP
   */
  public String getSelectedSCP(int row);

}
