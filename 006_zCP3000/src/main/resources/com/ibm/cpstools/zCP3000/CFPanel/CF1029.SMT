<!-- SmartText template CF1029.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--SIntro -->
<h2>CF Summary</h2>
<p>&TITLE.; hptsid: &HPTSID.; CF: &CFNAME.</p>
<!--S5Distance -->
<p><b>5Distance</b></p>
<p>nplex: &NPLEX.; sysplexes: &SYSPLEXES.; count: &N.; tablen: &TABLEN.</p>
<!--S5CecTotals -->
<p><b>5Cec Totals</b></p>
<p>CF: &CFNAME.; paths: &PATHS.; chpids: &CHPIDS.; tablen: &TABLEN.</p>
<!--S5CecTotalsLegend -->
<p><b>5Cec Totals Legend</b></p>
<p>paths: &PATHS.; chpids: &CHPIDS.; CF: &CFNAME.</p>
<!--S1missing1 -->
<p>Some data needed by this report is missing.</p>
<!--S1missing2 -->
<p>Some data needed by this report is missing.</p>
<p>hptsid: &HPTSID.</p>
<!--SCFL_info -->
<p><b>CFL info</b></p>
<p>CF: &CFNAME.; CPC: &CECID.; tnum: &TNUM.</p>
