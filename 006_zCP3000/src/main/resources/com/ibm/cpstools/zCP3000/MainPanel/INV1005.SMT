<!-- SmartText template INV1005.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S90 -->
<p>Too many partitions qualify for this report. Please select fewer than 100 partitions to display.</p>
<!--S91 -->
<p>There are no valid partitions of this type in the selection.</p>
<!--S6 -->
<p>The figures of a migration study are estimates for the target processors.</p>
<!--S1_selected -->
<h2>&CP. MIPS by LPAR</h2>
<p>The chart shows the &CP. MIPS used by each of the selected partitions in each interval, stacked, with the &CP. MIPS of their CPCs as a line.</p>
<!--S1 -->
<h2>&CP. MIPS by LPAR</h2>
<p>The chart shows the &CP. MIPS used by each partition in each interval, stacked, with the &CP. MIPS of the CPCs as a line.</p>
<!--S70 -->
<p>* The CPC was generated for a coupling facility; only its model is shown.</p>
<!--S9 -->
<p>The configured capacity changed during the study by more than 2 percent.</p>
<!--S2 -->
<p>The partitions used at most &MAX. &TYPE. MIPS, on &MAXDATE. at &MAXTIME.; scaled by the peak to average ratio this is &MIPS. MIPS. At the &SITYPE. study interval, &DATE. &TIME., they used &SMIPS. MIPS.</p>
<!--S2A -->
<p>Only the MIPS used on &CP. engines are counted.</p>
<!--S80 -->
<p>MIPS are based on the reference processor &RPROC. with a value of &RVALUE..</p>
