<!-- SmartText template STR1012.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1_Duplex -->
<h2>Structure Service Time by System</h2>
<p>Chart &GRAFNAME., &TITLE., shows the &REQTYPE. service time (microseconds) of each system to the &STRTYPE. structure &STRNAME. in coupling facility &CFNAME.. The structure is duplexed in the CFs &CFNAMELIST., and each request waits for both copies.</p>
<!--S1 -->
<h2>Structure Service Time by System</h2>
<p>Chart &GRAFNAME., &TITLE., shows the &REQTYPE. service time (microseconds) of each system to the &STRTYPE. structure &STRNAME. in coupling facility &CFNAME. (held in &CFNAMELIST.).</p>
<!--S1_expected -->
<p>The lines marked Expected show the service time expected for the link type and distance of the systems.</p>
<!--S1_expected_groups -->
<p>Systems that reach the CF over the same link type and distance share one expected line.</p>
<!--S2 -->
<p>Systems without &REQTYPE. requests to &STRNAME. are not drawn; they are listed after Table &TABLENUM..</p>
<!--S1_possibleASMD -->
<p>Structure &STRNAME. may use asynchronous duplexing, but the EDF does not tell; it is shown as system-managed duplex.</p>
<!--S5 -->
<p>Table &TABLENUM. describes the links of the &N. systems of sysplex &HPTSID. to coupling facility &CFNAME., with their &REQTYPE. requests to structure &STRNAME..</p>
<!--S3limited -->
<p>Table &TABLENUM. gives the service times of the &MAXROWS. intervals around the study interval &INTV., which is in bold.</p>
<!--S3allIntervals -->
<p>Table &TABLENUM. gives the service times of all &MAXROWS. intervals; the study interval &INTV. is in bold.</p>
<!--S3_expected -->
<p>Beside the measured service times, the table gives the expected ones.</p>
<!--S4 -->
<p>These systems had no &REQTYPE. requests to structure &STRNAME. in CF &CFNAME.: &INACTIVE..</p>
<!--STableCaption_legend -->
<p><b>Table &TABLENUM. Expected service time of each group of systems</b></p>
<!--STableCaption_links -->
<p><b>Table &TABLENUM. Coupling links of the systems to CF &CFNAME.</b></p>
<!--SFootnote1 -->
<p><small>* The CHPID is shared with other systems.</small></p>
<!--SFootnote2 -->
<p><small>+ Some links of the system have no CFL record, so the number of CHPIDs may be higher.</small></p>
<!--SFootnote3 -->
<p><small>$ The system uses more than one link type to this CF.</small></p>
