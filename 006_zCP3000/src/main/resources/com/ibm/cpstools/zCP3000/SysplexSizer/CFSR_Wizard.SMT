<!-- SmartText template CFSR_Wizard.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S_CFonGCP_Message -->
<p>&N. CF&PLURAL. of CPCs no longer in the study &VERB. found, but the study has no empty CF partition in which to place them. Add an empty CF partition and start the wizard again.</p>
<!--S_cfsrHelp -->
<html><p>The CF Sizing Wizard moves the coupling facilities of CPCs that are no longer in the study (lost CFs) into empty CF partitions of the remaining CPCs. For each lost CF it shows its memory, request rate, engines and dispatch type, and it estimates the memory, weight and utilization that the CF needs in its target partition.</p></html>
<!--S_howToHelp -->
<html><p>Choose a target partition for each lost CF in the Target LPAR column; the wizard fills in the target memory, weight and utilization. Press Apply to move the CFs, Reset to start over, or Cancel to leave them where they are.</p></html>
