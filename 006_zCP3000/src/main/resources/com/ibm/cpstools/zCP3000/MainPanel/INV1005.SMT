<!-- SmartText template INV1005.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S90 -->
<p>The report cannot be produced for this selection (S90).</p>
<!--S91 -->
<p>The report cannot be produced for this selection (S91).</p>
<!--S6 -->
<!--S1_selected -->
<p>The report covers the selected items only.</p>
<p>cp: &CP.</p>
<!--S1 -->
<h2>LPAR MIPS</h2>
<p>cp: &CP.</p>
<!--S70 -->
<!--S9 -->
<!--S2 -->
<p>max: &MAX.; mips: &MIPS.; type: &TYPE.; maxdate: &MAXDATE.; maxtime: &MAXTIME.; date: &DATE.; time: &TIME.; sitype: &SITYPE.; smips: &SMIPS.</p>
<!--S2A -->
<p>cp: &CP.</p>
<!--S80 -->
<p>rproc: &RPROC.; rvalue: &RVALUE.</p>
