<!-- SmartText template CF1036.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Synchronous CF Requests %</h2>
<p>graphtitle: &GRAPHTITLE.; selected: &SELECTED.; lowopsrate: &LOWOPSRATE.</p>
<!--S1_badIntv -->
<p><b>Bad Intv</b></p>
<p>badintv: &BADINTV.; count: &N.; threshold: &THRESHOLD.</p>
<!--S1_XCF -->
<p><b>XCF</b></p>
<!--S2_allStructures -->
<p><b>All Structures</b></p>
<p>ncfs: &NCFS.; CF: &CFNAME.; lowopsrate: &LOWOPSRATE.</p>
<!--S2_Db2Flavor -->
<p><b>Db2Flavor</b></p>
<p>selected: &SELECTED.; nsys: &NSYS.; hptsid: &HPTSID.; ncfs: &NCFS.; CF: &CFNAME.</p>
<!--S2_subset -->
<p><b>Subset</b></p>
<p>selected: &SELECTED.; nsys: &NSYS.; hptsid: &HPTSID.; ncfs: &NCFS.; CF: &CFNAME.</p>
<!--S3 -->
<p>maxrows: &MAXROWS.</p>
<!--S4 -->
<p>selected: &SELECTED.; ncfs: &NCFS.; CF: &CFNAME.</p>
