<!-- SmartText template CF1027.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Structure Summary</h2>
<!--S1_selected -->
<p>The report covers the selected items only.</p>
<p>count: &N.; ntotal: &NTOTAL.</p>
<!--S1_busiest -->
<p><b>Busiest</b></p>
<p>count: &N.; ntotal: &NTOTAL.</p>
<!--S2 -->
<p>tablenum: &TABLENUM.; date: &DATE.; time: &TIME.</p>
<!--S2PERFPROB -->
<p><b>2PERFPROB</b></p>
<!--S2WHY -->
<p><b>2WHY</b></p>
<!--S4 -->
