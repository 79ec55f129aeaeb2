<!-- SmartText template STR1012.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1_Duplex -->
<p><b>Duplex</b></p>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; structure: &STRNAME.; strtype: &STRTYPE.; reqtype: &REQTYPE.; cfnamelist: &CFNAMELIST.</p>
<!--S1 -->
<h2>Structure Service Time by System</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; structure: &STRNAME.; strtype: &STRTYPE.; reqtype: &REQTYPE.; cfnamelist: &CFNAMELIST.</p>
<!--S1_expected -->
<p><b>Expected</b></p>
<!--S1_expected_groups -->
<p><b>Expected groups</b></p>
<!--S2 -->
<p>structure: &STRNAME.; reqtype: &REQTYPE.; tablenum: &TABLENUM.</p>
<!--S1_possibleASMD -->
<p><b>Possible ASMD</b></p>
<p>structure: &STRNAME.</p>
<!--S5 -->
<p>tablenum: &TABLENUM.; count: &N.; hptsid: &HPTSID.; CF: &CFNAME.; structure: &STRNAME.; reqtype: &REQTYPE.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.; tablenum: &TABLENUM.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.; tablenum: &TABLENUM.</p>
<!--S3_expected -->
<p><b>Expected</b></p>
<!--S4 -->
<p>inactive: &INACTIVE.; reqtype: &REQTYPE.; structure: &STRNAME.; CF: &CFNAME.</p>
<!--STableCaption_legend -->
<p><b>Table Caption legend</b></p>
<p>tablenum: &TABLENUM.</p>
<!--STableCaption_links -->
<p><b>Table Caption links</b></p>
<p>tablenum: &TABLENUM.; CF: &CFNAME.</p>
<!--SFootnote1 -->
<p><small>Note Footnote1.</small></p>
<!--SFootnote2 -->
<p><small>Note Footnote2.</small></p>
<!--SFootnote3 -->
<p><small>Note Footnote3.</small></p>
