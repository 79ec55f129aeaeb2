<!-- SmartText template CFQL001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Links Before and After Migration</h2>
<p>&GRAPHNAME. compares the coupling links from system &SYSID. to coupling facility &CFNAME. before and after the migration, in the study interval &INTERVAL..</p>
<!--S2PhysLinks -->
<p>* The feature codes of the adapters that carry the physical links.</p>
<!--S6A -->
<p>The &N. busiest structures of CF &CFNAME. used by &SYSID., before and after the migration:</p>
<!--S7 -->
<!--S7nochange -->
<p>None of the &N. structures moves requests between synchronous and asynchronous after the migration.</p>
<!--S7change -->
<p>After the migration &SYSID. sends &NEWSPCT. of its requests to CF &CFNAME. synchronously, against &OLDSPCT. before (&APCT. went asynchronously before); more of its requests become &REQTYPE..</p>
<!--S7S2A -->
<p>z/OS converts a synchronous request to an asynchronous one when its service time would grow too long; the request then takes longer for the system that sent it.</p>
<!--S7A2S -->
<p>With faster links the service times drop, so z/OS sends as synchronous requests that it converted to asynchronous ones before.</p>
