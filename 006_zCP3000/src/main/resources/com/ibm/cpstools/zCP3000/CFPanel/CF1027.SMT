<!-- SmartText template CF1027.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Structure Summary</h2>
<!--S1_selected -->
<p>The report estimates the synchronous service times of &N. selected structures, of &NTOTAL., on the CF as it is and on the processors below with shared engines and thin interrupts:</p>
<!--S1_busiest -->
<p>The report estimates the synchronous service times of the &N. busiest structures, of &NTOTAL., on the CF as it is and on the processors below with shared engines and thin interrupts:</p>
<!--S2 -->
<p>Table &TABLENUM. compares the synchronous service times and the percentage of synchronous requests in the study interval &DATE. &TIME..</p>
<!--S2PERFPROB -->
<p>Some structures would send fewer of their requests synchronously: with shared engines the service times grow and z/OS converts long synchronous requests to asynchronous ones. The current configuration already shows path busy or queueing, so check the links and subchannels before sharing the engines.</p>
<!--S2WHY -->
<p>Some structures would send fewer of their requests synchronously: with shared engines the service times grow and z/OS converts long synchronous requests to asynchronous ones, which take longer for the requesting system.</p>
<!--S4 -->
