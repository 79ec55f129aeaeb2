<!-- SmartText template CF1030.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Lock Structure Service Times</h2>
<p>&TITLE.: the chart shows the synchronous service times (microseconds) of the &BUSIEST. busiest &REQTYPE. lock structures in coupling facility &CFNAME. of sysplex &HPTSID.. The CF holds &NLOCKSTHISTYPE. &REQTYPE. lock structures, of &NLOCKSALLTYPES. lock structures in all.</p>
<!--S1_possibleASMD -->
<p>Some of these duplexed structures may use asynchronous duplexing, but the EDF does not tell; they are shown as system-managed duplex.</p>
<!--S1_Wgtd -->
<p>Each line is the service time of a lock structure averaged over its systems, weighted by their request rates.</p>
<!--S1_NOTSOBUSY -->
<p>&OTHER. other &REQTYPE. &LOCKS. &ARE. not shown: the chart keeps the busiest ones.</p>
<!--S3 -->
<p>Table &TABLENUM. describes the coupling links of the &N. systems of sysplex &HPTSID. to coupling facility &CFNAME., which holds &NLOCKS. &TYPE. lock structures.</p>
<!--S_ConfigChange -->
<p>The links of the systems differ from those of the original configuration, so the expected service times of the study interval &INTV. are those of the new links of the &LTYPE. lock structures.</p>
<!--S_noConfigChange -->
<p>The links of the systems are those of the original configuration, so the expected service times of the study interval &INTV. are those of the &LTYPE. lock structures as measured.</p>
<!--S6limited -->
<p>Table &TABLENUM. gives the service times of the &N. &TYPE. lock structures of sysplex &HPTSID. for the &MAXROWS. intervals around the study interval, which is in bold.</p>
<!--S6allIntervals -->
<p>Table &TABLENUM. gives the service times of the &N. &TYPE. lock structures of sysplex &HPTSID. for all &MAXROWS. intervals; the study interval is in bold.</p>
<!--S6expected -->
<p>The columns &PCTCOLHDR. give the share of the intervals in which a group of systems gets a service time within its expected value; the expected values are those of the study interval &INTV..</p>
<!--S2_SvcTimeGroups -->
<p>Systems that reach the CF over the same link type and distance expect the same service time. Table &TABLENUM. lists these groups and the expected service time of each; the chart draws each group as a line.</p>
<!--STableCaption_legend -->
<p><b>Table &TABLENUM. Expected service time of each group of systems</b></p>
<!--S5_lowActivityTable -->
<p>Lock structures need at least &MINIMUM_SREQ. synchronous requests per second in &PCTACTIVE. of the intervals to be shown in Table &SVCTABLENUM.. Table &TABLENUM. lists those left out because they had fewer requests.</p>
<!--STableCaption_lowActivity -->
<p><b>Table &TABLENUM. Lock structures with low activity</b></p>
<!--STableCaption_links -->
<p><b>Table &TABLENUM. Coupling links of the systems to CF &CFNAME.</b></p>
<!--SFootnote1 -->
<p><small>* The CHPID is shared with other systems.</small></p>
<!--SFootnote2 -->
<p><small>+ Some links of the system have no CFL record, so the number of CHPIDs may be higher.</small></p>
<!--SFootnote3 -->
<p><small>$ The system uses more than one link type to this CF.</small></p>
<!--STableCaption_ssrv -->
<p><b>Table &TABLENUM. Service times of the lock structures in CF &CFNAME.</b></p>
<!--S1_ASMDuplex -->
<p>With asynchronous system-managed duplexing each lock structure has a second copy in another CF, which is updated after the request completes, so requests do not wait for the second CF.</p>
<!--S1_SMDuplex -->
<p>With system-managed duplexing each lock structure has a second copy in another CF, and each request waits for both CFs, so the service times are longer than those of simplex structures.</p>
<!--S1_Simplex -->
<p>A simplex lock structure has one copy, in one CF.</p>
