<!-- SmartText template MODX1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1error -->
<p><b>1error</b></p>
<!--S2NoNewWkld -->
<p><b>2No New Wkld</b></p>
<p>&TITLE.; hptsid: &HPTSID.</p>
<!--S2NewWkld -->
<p><b>2New Wkld</b></p>
<p>&TITLE.; hptsid: &HPTSID.</p>
<!--S4Summary -->
<p><b>4Summary</b></p>
<p>&TITLE.; hptsid: &HPTSID.</p>
