<!-- SmartText template CFQ1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Before and After Migration</h2>
<p>&GRAPHNAME. compares coupling facility &CFNAME. before and after the migration, in the study interval &SAMPDATE..</p>
<!--SNoWarningsFound -->
<p>The checks of the migrated CF found no problems.</p>
<!--SWarningsFound -->
<p>The checks of the migrated CF found problems; they are described at the end of this report.</p>
<!--S_InsufficientEngines -->
<p>Too few engines: in &BADINTV. intervals CF &CFNAME. handles at least &OPSRATE. requests per second with fewer than &SHARE. engines.</p>
<!--S_SinglePointOfFailure -->
<p>Single point of failure: &NBAD. lock or list structures in CF &CFNAME. are not duplexed and are used by a system on the same CPC, so a failure of that CPC loses both the structure and its user. &LIST.</p>
<!--S7noshow -->
<p>CF &CFNAME. shares its engines without thin interrupts before or after the migration, so the service times of its structures cannot be estimated and are not shown.</p>
<!--S7 -->
<p>The structures of CF &CFNAME. before and after the migration:</p>
<!--S8 -->
<p>These structures of the CF before the migration are no longer in it:</p>
<!--S4 -->
<p>The links of the systems to CF &CFNAME. before the migration, in the study interval &SAMPDATE.:</p>
<!--S5 -->
<p>The links of the systems to CF &CFNAME. after the migration, in the study interval &SAMPDATE.:</p>
<!--S6 -->
<p>&ASTERISK. The link definition is not complete (link type, number of links or distance).</p>
<!--S2 -->
<p>Before the migration, coupling facility &CFNAME. of sysplex &HPTSID. runs on a &CPUMOD. with &TYPE. engines; systems of the sysplex on the same CPC: &NUM.. Study interval: &SAMPDATE..</p>
<!--S3 -->
<p>After the migration, coupling facility &CFNAME. of sysplex &HPTSID. runs on a &CPUMOD. with &TYPE. engines; systems of the sysplex on the same CPC: &NUM.. Study interval: &SAMPDATE..</p>
