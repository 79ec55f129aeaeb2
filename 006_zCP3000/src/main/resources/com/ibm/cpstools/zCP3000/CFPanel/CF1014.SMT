<!-- SmartText template CF1014.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Attributes</h2>
<p>The attributes of coupling facility &CFNAME. in the study interval &INTERVAL..</p>
<!--S1_CFSR -->
<p>This CF was placed by the CF Sizing Wizard on a CPC that the wizard created, so its utilization is an estimate.</p>
<!--SInvalidConfig -->
<p>The processors &BAD1 and &BAD2 cannot be in the same sysplex, so this configuration is not valid.</p>
<!--S1CFUT -->
<p>The CF, its partition and its utilization:</p>
<!--S1missing2 -->
<p>Some data needed by this report is missing: the EDF that describes the whole of sysplex &HPTSID. is not in the study, so the systems linked to this CF may not all be shown.</p>
<!--S1missing1 -->
<p>Some data needed by this report is missing: these members of the sysplex have no EDF in the study:</p>
<!--StructureInfo -->
<p>The table lists the &BUSYIESTN. busiest of the &N. structures in coupling facility &CFNAME. in the &SELECTED. study interval &INTERVAL..</p>
<!--SExplain_Duplex -->
<p>Duplex type: SM Duplex is system-managed duplexing, ASM Duplex asynchronous system-managed duplexing and UM Duplex user-managed duplexing; a Simplex structure has no duplex copy.</p>
<!--SPEER -->
<p>Its peer CF &PEERNAME. runs on a &PEERMODEL. at CF level &PEERLVL..</p>
<!--S2 -->
<p>The coupling links of the systems to the CF in the &SELECTED. study interval &INTERVAL.:</p>
<!--S2C -->
<p>Note: the link definition of at least one system is not complete (link type, number of links or distance), so its values are estimates. Complete it in the CF window.</p>
<!--SharedChpids -->
<p>Some systems share the CHPIDs of their links to CF &CFNAME.:</p>
