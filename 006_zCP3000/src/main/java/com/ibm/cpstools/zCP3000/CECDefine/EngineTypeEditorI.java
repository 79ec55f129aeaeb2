package com.ibm.cpstools.zCP3000.CECDefine;

/**
 * Supply a list of possible engine types for a row.
 * Needed by EngineTypeEditor
 *
 */
public interface EngineTypeEditorI {

  /**
   * Gets the possible engines.
   *
   * @param row the row
   *
   * @return the possible engines
   */
  public String[] getPossibleEngines(int row);

}
