<!-- SmartText template CF1030.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Lock Structure Service Times</h2>
<p>&TITLE.; CF: &CFNAME.; hptsid: &HPTSID.; busiest: &BUSIEST.; reqtype: &REQTYPE.; nlocksalltypes: &NLOCKSALLTYPES.; nlocksthistype: &NLOCKSTHISTYPE.; grafname: &GRAFNAME.; structure: &STRNAME.; strtype: &STRTYPE.; cfnamelist: &CFNAMELIST.</p>
<!--S1_possibleASMD -->
<p><b>Possible ASMD</b></p>
<p>structure: &STRNAME.</p>
<!--S1_Wgtd -->
<p><b>Wgtd</b></p>
<!--S1_NOTSOBUSY -->
<p><b>NOTSOBUSY</b></p>
<p>other: &OTHER.; reqtype: &REQTYPE.; locks: &LOCKS.; are: &ARE.</p>
<!--S3 -->
<p>tablenum: &TABLENUM.; count: &N.; hptsid: &HPTSID.; CF: &CFNAME.; nlocks: &NLOCKS.; type: &TYPE.</p>
<!--S_ConfigChange -->
<p><b>Config Change</b></p>
<p>intv: &INTV.; ltype: &LTYPE.</p>
<!--S_noConfigChange -->
<p><b>No Config Change</b></p>
<p>intv: &INTV.; ltype: &LTYPE.</p>
<!--S6limited -->
<p>The table shows the busiest intervals only.</p>
<p>maxrows: &MAXROWS.; tablenum: &TABLENUM.; hptsid: &HPTSID.; count: &N.; type: &TYPE.</p>
<!--S6allIntervals -->
<p>The table shows all intervals.</p>
<p>maxrows: &MAXROWS.; tablenum: &TABLENUM.; hptsid: &HPTSID.; count: &N.; type: &TYPE.</p>
<!--S6expected -->
<p><b>6expected</b></p>
<p>pctcolhdr: &PCTCOLHDR.; intv: &INTV.</p>
<!--S2_SvcTimeGroups -->
<p><b>Svc Time Groups</b></p>
<p>tablenum: &TABLENUM.</p>
<!--STableCaption_legend -->
<p><b>Table Caption legend</b></p>
<p>tablenum: &TABLENUM.</p>
<!--S5_lowActivityTable -->
<p><b>Low Activity Table</b></p>
<p>tablenum: &TABLENUM.; svctablenum: &SVCTABLENUM.; minimum sreq: &MINIMUM_SREQ.; pctactive: &PCTACTIVE.</p>
<!--STableCaption_lowActivity -->
<p><b>Table Caption low Activity</b></p>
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
<!--STableCaption_ssrv -->
<p><b>Table Caption ssrv</b></p>
<p>tablenum: &TABLENUM.; CF: &CFNAME.</p>
<!--S1_Duplex -->
<p><b>Duplex</b></p>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; structure: &STRNAME.; strtype: &STRTYPE.; reqtype: &REQTYPE.; cfnamelist: &CFNAMELIST.</p>
<!--S1_expected -->
<p><b>Expected</b></p>
<!--S1_expected_groups -->
<p><b>Expected groups</b></p>
<!--S2 -->
<p>structure: &STRNAME.; reqtype: &REQTYPE.; tablenum: &TABLENUM.</p>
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
<!--S1_ASMDuplex -->
<p><b>ASMDuplex</b></p>
<!--S1_SMDuplex -->
<p><b>SMDuplex</b></p>
<!--S1_Simplex -->
<p><b>Simplex</b></p>
