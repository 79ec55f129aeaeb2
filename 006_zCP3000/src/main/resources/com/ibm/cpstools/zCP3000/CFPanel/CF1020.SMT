<!-- SmartText template CF1020.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Busy and Effective Engines</h2>
<p>The chart shows how busy coupling facility &CF. is, with the logical engines defined to its partition and the engines that its weight entitles it to. The CF was busiest, &UTILPEAK., on &UTILDATE. at &UTILTIME.; the study interval is &SI..</p>
<!--S4 -->
<p>The logical engines are the engines defined to the CF partition.</p>
<!--S4constant -->
<p>The partition has &EFF. logical engines in every interval.</p>
<!--S4varying -->
<p>The partition has between &EFFMIN. and &EFFMAX. logical engines.</p>
<!--S5same -->
<p>The weight of the partition entitles it to all of its logical engines in every interval.</p>
<!--S6overlay -->
<p>Where the entitled engines equal the logical engines, the two lines lie on top of each other.</p>
<!--S5constant -->
<p>The weight of the partition entitles it to &EFF. engines in every interval.</p>
<!--S5varying -->
<p>The weight of the partition entitles it to between &EFFMIN. and &EFFMAX. engines.</p>
<!--S5differ -->
<p>The entitled engines equal the logical engines in &IDENTICAL. of the &N. intervals.</p>
