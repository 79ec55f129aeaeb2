<!-- SmartText template CFQ1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Before and After Migration</h2>
<p>graphname: &GRAPHNAME.; CF: &CFNAME.; sampdate: &SAMPDATE.</p>
<!--SNoWarningsFound -->
<p><b>No Warnings Found</b></p>
<!--SWarningsFound -->
<p><b>Warnings Found</b></p>
<!--S_InsufficientEngines -->
<p><b>Insufficient Engines</b></p>
<p>CF: &CFNAME.; badintv: &BADINTV.; share: &SHARE.; opsrate: &OPSRATE.</p>
<!--S_SinglePointOfFailure -->
<p><b>Single Point Of Failure</b></p>
<p>CF: &CFNAME.; nbad: &NBAD.; list: &LIST.</p>
<!--S7noshow -->
<p><b>7noshow</b></p>
<p>CF: &CFNAME.</p>
<!--S7 -->
<p>CF: &CFNAME.</p>
<!--S8 -->
<!--S4 -->
<p>CF: &CFNAME.; sampdate: &SAMPDATE.</p>
<!--S5 -->
<p>CF: &CFNAME.; sampdate: &SAMPDATE.</p>
<!--S6 -->
<p>asterisk: &ASTERISK.</p>
<!--S2 -->
<p>CF: &CFNAME.; hptsid: &HPTSID.; sampdate: &SAMPDATE.; type: &TYPE.; processor: &CPUMOD.; num: &NUM.</p>
<!--S3 -->
<p>CF: &CFNAME.; hptsid: &HPTSID.; sampdate: &SAMPDATE.; type: &TYPE.; processor: &CPUMOD.; num: &NUM.</p>
