package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;

class ReferenceProcessorDefaultMetrics
{
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Sample Systems\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Sample Systems 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Systems.\n\n";
   }

   /**
    * The Reference Processor
    */
   private String refCPU;
   /**
    * This is used to store the scaling factor for this model
    */
   private float defaultScalingFactor = 1f;
   /**
    * This is used to store the scaling metric for this model
    */
   private String defaultScalingMetric = "ITRR";
   /**
    * This is the scaling factor for the processor in its default format.
    */
   private String txtDefaultScalingFactor = "1.00";
   /**
    * This is used to store the typical scaling factor for this model.
    * This is always saved in a floating point format.
    */
   private float typicalScalingFactor;
   /**
    * The text of the typical scaling factor
    */
   private String txtTypicalScalingFactor;
   /**
    * This is used to store the typical scaling metric for this model
    */
   private String typicalScalingMetric;

   protected ReferenceProcessorDefaultMetrics()
   {}
   /**
    * Method to update the reference processor for this run.
    */
   protected void setReferenceProcessor(String processor)
   {
      refCPU = processor;
   }
   /**
    * Method to update the default scaling factor for this run.
    */
   protected void setDefaultScalingFactor(float factor)
   {
      // Only the typical factor has its text refreshed when set; the default text keeps its
      // initial "1.00".
      defaultScalingFactor = factor;
   }
   /**
    * Method to update the defaultScalingMetric for this run.
    */
   protected void setDefaultScalingMetric(String metric)
   {
      defaultScalingMetric = metric;
   }
   /**
    * Method to update the typical metric for this run.
    */
   protected void setTypicalScalingMetric(String metric)
   {
      typicalScalingMetric = metric;
   }
   /**
    * Method to update the typical scaling factor for this run.
    */
   protected void setTypicalScalingFactor(float factor)
   {
      typicalScalingFactor = factor;
      // The text is stored here, so txtTypicalScalingFactor stays null until a typical factor is
      // set.
      setScalingFactorAsText(factor);
   }


   protected String processorModel()
   {
      return refCPU;
   }
   /**
    * Method to retrieve the default scaling factor for this processor
    */
   protected float defaultScalingFactor()
   {
      return defaultScalingFactor;
   }
   /**
    * Method to retrieve the default scaling factor as text
    */
   protected String txtDefaultScalingFactor()
   {
      return txtDefaultScalingFactor;
   }
   /**
    * Method to retrieve the default scaling metric.
    */
   protected String defaultScalingMetric()
   {
      return defaultScalingMetric;
   }
   /**
    * Method to retrieve the typical scaling factor for this processor
    */
   protected float typicalScalingFactor()
   {
      return typicalScalingFactor;
   }
   /**
    * Method to retrieve the typical scaling factor as text
    */
   protected String txtTypicalScalingFactor()
   {
      return txtTypicalScalingFactor;
   }
   /**
    * Method to retrieve the typical scaling metric.
    */
   protected String typicalScalingMetric()
   {
      return typicalScalingMetric;
   }
   /**
    * Method to store the typical scaling factor as a string.
    */
   private void setScalingFactorAsText(float scalingFactor)
   {
      // determine the number of decimal places to render this number's to
      int decimalPlaces = determineDecimalPlacesEFTextString(scalingFactor);
      // The place count comes from the size of the value and whether it has a fraction.
      txtTypicalScalingFactor = CFloat.toString(scalingFactor,decimalPlaces);
   }
   /**
    * Method to determine the max number of decimal places to render the
    * scaling factor to.
    */
   private int determineDecimalPlacesEFTextString(float value)
   {
      // find out what the scaling of this value is
      int results = (int)Math.log10(value);
      // decimal places used when there is no fraction
      int defaultDecimalPlaces = Math.max(0, 2-results);
      // decimal places used when there is a fraction, at most three
      int maxDecimalPlaces = Math.min(3, 4-results);
      // take the fractional portion of it... (1234.56 = .56)
      int fraction = (int)(1000*(value -(int)value));
      // see if we have anything for us to display
      return fraction > 0 ? maxDecimalPlaces : defaultDecimalPlaces;
   }
}
