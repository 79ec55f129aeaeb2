<!-- SmartText template CFSR_Wizard.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S_CFonGCP_Message -->
<p><b>CFon GCP Message</b></p>
<p>count: &N.; plural: &PLURAL.; verb: &VERB.</p>
<!--S_cfsrHelp -->
<p><b>Cfsr Help</b></p>
<!--S_howToHelp -->
<p><b>How To Help</b></p>
