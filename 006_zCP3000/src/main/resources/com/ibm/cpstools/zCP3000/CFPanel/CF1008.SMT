<!-- SmartText template CF1008.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Delayed CF Requests by System</h2>
<p>Chart &GRAFNAME., &TITLE., shows for each system the percentage of its requests to coupling facility &CFNAME. of sysplex &PLEXNAME. that had to wait for a subchannel or a link path.</p>
<!--S1_weeBit -->
<p>Only a few requests to CF &CFNAME. of sysplex &PLEXNAME. were delayed: no system reached &MINPCT. of its requests.</p>
<!--S1_StudyInterval -->
<p>The study interval is &SI..</p>
<!--S2 -->
<!--S3 -->
<p>Of the &NSYS. systems, &MAXSYS. had the most delay: in the interval &MAXINTV., &MAXSQV. of its &MAXREQRATE. requests per second to CF &CFNAME. were delayed (&MAXQ.).</p>
<!--S4_ShrPB -->
<p>The coupling links are shared by &SHARINGLIST.; &NSYSPB. of the systems report path busy, when a request found all shared link paths in use.</p>
<!--S4_ShrNoPB -->
<p>The coupling links are shared by &SHARINGLIST.; &NSYSPB. systems report path busy, so the delay is taken from the subchannel data only.</p>
<!--S5TABLE -->
<p>The table lists the &NBAD. intervals in which at least &TABLEMIN. of the requests of a system were delayed.</p>
<!--S5_SomeDelay -->
<p>In the &NBAD. intervals listed, &NSYSDELAY. of the &NSYS. systems had at least &TABLEMIN. of their requests delayed.</p>
<!--S5_AllDelayed -->
<p>In the &NBAD. intervals listed, all &NSYSDELAY. of the &NSYS. systems had at least &TABLEMIN. of their requests delayed.</p>
