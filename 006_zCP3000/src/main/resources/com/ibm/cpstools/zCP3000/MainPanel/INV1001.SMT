<!-- SmartText template INV1001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1_selected -->
<p>The report covers the selected items only.</p>
<p>type: &TYPE.; wkldtype: &WKLDTYPE.; selections: &SELECTIONS.</p>
<!--S1 -->
<h2>Workloads by MIPS</h2>
<p>type: &TYPE.; wkldtype: &WKLDTYPE.; selections: &SELECTIONS.</p>
<!--S2_selected -->
<p>The report covers the selected items only.</p>
<p>date: &DATE.; time: &TIME.; selections: &SELECTIONS.; type: &TYPE.; wkldtype: &WKLDTYPE.; pdate: &PDATE.; ptime: &PTIME.</p>
<!--S2 -->
<p>date: &DATE.; time: &TIME.; selections: &SELECTIONS.; type: &TYPE.; wkldtype: &WKLDTYPE.; pdate: &PDATE.; ptime: &PTIME.</p>
<!--S3 -->
<p>type: &TYPE.; wkldtype: &WKLDTYPE.</p>
<!--S4 -->
<p>wkldtype: &WKLDTYPE.</p>
<!--S80 -->
<p>rproc: &RPROC.; rvalue: &RVALUE.</p>
