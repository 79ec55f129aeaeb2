<!-- SmartText template CFL004.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>This report cannot be produced: system &SYSID. has no path busy data for CF &CFNAME, so there is nothing to show.</p>
<!--S1 -->
<h2>CF Path Busy</h2>
<p>&TITLE.: the chart shows the requests of system &SYSID. of sysplex &HPTSID. to coupling facility &CFNAME. per second, and how many of them were queued, changed or found the link paths busy. The system reaches the CF over &N. links with &NSUBCHAN. subchannels; the busiest interval is &INTV..</p>
<!--S1T -->
<p>In the table, &REQRATE. counts all requests, &QUEUED. those that waited for a subchannel, &CHNGD. those changed from synchronous to asynchronous and &PBSY. those that found all link paths busy.</p>
