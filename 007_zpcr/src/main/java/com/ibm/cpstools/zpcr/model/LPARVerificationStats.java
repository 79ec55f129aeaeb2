/*
 * Records the outcome of checking an LPAR configuration as plain public fields: per-pool dedicated
 * engines, shared engine limits, partition counts, available engines and validity flags. No
 * constructor or logic fills them, so the code doing the check must set each field; until then
 * ints read 0, booleans false and host null.
 */
package com.ibm.cpstools.zpcr.model;

/**
 * Class to record the validity of an LPAR configuration.
 */
public class LPARVerificationStats
{
  public String host;
  public int maxPartitions;
  public boolean hostValid;
  public int dedicatedTraditionalEngines;
  public int dedicatedZAAPEngines;
  public int dedicatedZIIPEngines;
  public int dedicatedIFLEngines;
  public int dedicatedICFEngines;
  public int dedicatedTradPartitions;
  public int dedicatedZAAPPartitions;
  public int dedicatedZIIPPartitions;
  public int dedicatedIFLPartitions;
  public int dedicatedICFPartitions;
  public int maxShareTradEngines;
  public int maxShareZAAPEngines;
  public int maxShareZIIPEngines;
  public int maxShareIFLEngines;
  public int maxShareICFEngines;
  public int sharedTraditionalPartitions;
  public int sharedZAAPPartitions;
  public int sharedZIIPPartitions;
  public int sharedIFLPartitions;
  public int sharedICFPartitions;
  public boolean traditionalPartitionsValid;
  public boolean zaapPartitionsValid;
  public boolean ziipPartitionsValid;
  public boolean iflPartitionsValid;
  public boolean icfPartitionsValid;
  /**
   * This flag and iflicfEnginesAvailable are the only fields that cover the IFL and ICF pools
   * together rather than one pool.
   */
  public boolean iflicfPartitionsValid;
  /**
   * Overall flag kept apart from hostValid and the per-pool flags; nothing here derives it from
   * them.
   */
  public boolean valid;
  public int activePartitions;
  public int traditionalEnginesAvailable;
  public int zaapEnginesAvailable;
  public int ziipEnginesAvailable;
  public int iflEnginesAvailable;
  public int icfEnginesAvailable;
  public int iflicfEnginesAvailable;

  /**
   * Returns the copyright notice for this class.
   * @return  the copyright notice
   */
  final static String copyright()
  {
     return "\n\n(C) Copyright Acme Systems Inc. 2002, 2025.\n\n";
  }
}
