<!-- SmartText template MODX1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1error -->
<p>The sysplex can only be described for a valid quick migration study.</p>
<!--S2NoNewWkld -->
<h3>&TITLE.</h3>
<p>No workloads were chosen to join sysplex &HPTSID..</p>
<!--S2NewWkld -->
<h3>&TITLE.</h3>
<p>The workloads chosen to join sysplex &HPTSID., with their utilization, their share in the sysplex and their CF operations per second:</p>
<!--S4Summary -->
<h3>&TITLE.</h3>
<p>The member systems, coupling facilities and coupling links of sysplex &HPTSID.:</p>
