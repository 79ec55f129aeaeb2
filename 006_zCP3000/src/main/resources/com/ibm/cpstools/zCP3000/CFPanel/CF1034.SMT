<!-- SmartText template CF1034.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Operation Rates</h2>
<p>charttitle: &CHARTTITLE.; ncf: &NCF.; nsys: &NSYS.; hptsid: &HPTSID.</p>
<!--S_Table2Intro -->
<p><b>Table2Intro</b></p>
<p>tnum: &TNUM.; hptsid: &HPTSID.</p>
<!--S_PctSyncXCF -->
<p><b>Pct Sync XCF</b></p>
<!--S_PctSync -->
<p><b>Pct Sync</b></p>
<!--S_Table1Intro -->
<p><b>Table1Intro</b></p>
<p>tnum: &TNUM.</p>
