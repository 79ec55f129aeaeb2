<!-- SmartText template CF1008.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Delayed CF Requests by System</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; plexname: &PLEXNAME.</p>
<!--S1_weeBit -->
<p><b>Wee Bit</b></p>
<p>CF: &CFNAME.; plexname: &PLEXNAME.; minpct: &MINPCT.</p>
<!--S1_StudyInterval -->
<p><b>Study Interval</b></p>
<p>si: &SI.</p>
<!--S2 -->
<!--S3 -->
<p>nsys: &NSYS.; maxsys: &MAXSYS.; maxintv: &MAXINTV.; maxsqv: &MAXSQV.; maxreqrate: &MAXREQRATE.; maxq: &MAXQ.; CF: &CFNAME.</p>
<!--S4_ShrPB -->
<p><b>Shr PB</b></p>
<p>nsyspb: &NSYSPB.; sharinglist: &SHARINGLIST.</p>
<!--S4_ShrNoPB -->
<p><b>Shr No PB</b></p>
<p>nsyspb: &NSYSPB.; sharinglist: &SHARINGLIST.</p>
<!--S5TABLE -->
<p><b>5TABLE</b></p>
<p>nbad: &NBAD.; tablemin: &TABLEMIN.</p>
<!--S5_SomeDelay -->
<p><b>Some Delay</b></p>
<p>nbad: &NBAD.; nsysdelay: &NSYSDELAY.; nsys: &NSYS.; tablemin: &TABLEMIN.</p>
<!--S5_AllDelayed -->
<p><b>All Delayed</b></p>
<p>nbad: &NBAD.; nsysdelay: &NSYSDELAY.; nsys: &NSYS.; tablemin: &TABLEMIN.</p>
