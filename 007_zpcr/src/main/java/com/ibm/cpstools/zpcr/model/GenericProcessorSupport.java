package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CInteger;

/**
* Support for translating processor model names to hardware model names.
*/
public class GenericProcessorSupport {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	
	/**
	 * The constructor.
	 */
	protected GenericProcessorSupport() {
	}

	
	/**
	 * Translates a software model name to a hardware model name.
	 * 
	 * @param processor the processor model name
	 * @return the hardware model, or the given name if no translation exists
	 */
	protected String hardwareModel(String processor) {
		// Falls back to the name passed in when no translation detail is found.
		String hardwareModel = processor;
		TranslateProcessorDetail td;
		
		td = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(processor);
		if (td != null) {
			hardwareModel = td.zpcrHardwareModel();
		}
		
		return hardwareModel;
	}
	
	
	/**
	 * Determines a hardware model for a specified hardware model, software
	 * model or number of processors.
	 * 
	 * @param hardwareModel the hardware model, may be null
	 * @param softwareModel the software model
	 * @param cps the maximum number of CPs to be used for the model
	 * @param maxPUs the maximum number of PUs
	 * @return the translated hardware model
	 */
	public String translateHardwareModel(String hardwareModel, String softwareModel, int cps, String maxPUs) {
		TranslateProcessorDetail tpd;
		// When a hardware model is given but its lookup finds nothing, the software model is
		// returned.
		String newHardwareModel = softwareModel;
		
		if (hardwareModel != null) {
			// maxPUs is used only when both models are supplied.
			if (softwareModel != null) {
				// both values supplied
				tpd = FamilyKeys.translateProcessorDetailBasedOnHWModelType(hardwareModel, softwareModel, maxPUs);
			} else {
				// only hardware model supplied
				tpd = FamilyKeys.translateProcessorDetailBasedOnHardwareModel(hardwareModel);
			}
			if (tpd != null) {
				newHardwareModel = tpd.zpcrHardwareModel();
			}		
		} else {	
			// only CPs supplied
			tpd = FamilyKeys.translateProcessorDetailBasedOnMaxCPs(softwareModel, CInteger.toString(cps));
			newHardwareModel = tpd.zpcrHardwareModel();
		}
		
		return newHardwareModel;
	} 
}
