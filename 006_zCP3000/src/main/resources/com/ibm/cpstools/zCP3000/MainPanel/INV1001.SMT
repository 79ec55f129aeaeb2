<!-- SmartText template INV1001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>No workload of the selection uses MIPS of this type at the study interval.</p>
<!--S1_selected -->
<h2>&TYPE. MIPS by &WKLDTYPE.</h2>
<p>The chart ranks the &WKLDTYPE. of the selected &SELECTIONS. by the &TYPE. MIPS they use: </p>
<!--S1 -->
<h2>&TYPE. MIPS by &WKLDTYPE.</h2>
<p>The chart ranks the &WKLDTYPE. of the &SELECTIONS.s by the &TYPE. MIPS they use: </p>
<!--S2_selected -->
<p>Each bar is the MIPS of one of the &WKLDTYPE. at the &TYPE. study interval, &DATE. &TIME., topped up to its own peak. The &WKLDTYPE. of the selected &SELECTIONS. peak together on &PDATE. at &PTIME..</p>
<!--S2 -->
<p>Each bar is the MIPS of one of the &WKLDTYPE. at the &TYPE. study interval, &DATE. &TIME., topped up to its own peak. The &WKLDTYPE. of the &SELECTIONS.s peak together on &PDATE. at &PTIME..</p>
<!--S3 -->
<p>The table lists every one of the &WKLDTYPE. with its &TYPE. MIPS.</p>
<!--S4 -->
<p>Report classes may overlap, so the &WKLDTYPE. need not add up to the partition's total.</p>
<!--S80 -->
<p>MIPS are based on the reference processor &RPROC. with a value of &RVALUE..</p>
