<!-- SmartText template CF1020.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Busy and Effective Engines</h2>
<p>cf: &CF.; si: &SI.; utilpeak: &UTILPEAK.; utildate: &UTILDATE.; utiltime: &UTILTIME.</p>
<!--S4 -->
<!--S4constant -->
<p><b>4constant</b></p>
<p>eff: &EFF.</p>
<!--S4varying -->
<p><b>4varying</b></p>
<p>effmin: &EFFMIN.; effmax: &EFFMAX.</p>
<!--S5same -->
<p><b>5same</b></p>
<!--S6overlay -->
<p><b>6overlay</b></p>
<!--S5constant -->
<p><b>5constant</b></p>
<p>eff: &EFF.</p>
<!--S5varying -->
<p><b>5varying</b></p>
<p>effmin: &EFFMIN.; effmax: &EFFMAX.</p>
<!--S5differ -->
<p><b>5differ</b></p>
<p>identical: &IDENTICAL.; count: &N.</p>
