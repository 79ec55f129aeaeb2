<!-- SmartText template CF1029.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--SIntro -->
<h2>CF Summary</h2>
<p>&TITLE. of coupling facility &CFNAME. in sysplex &HPTSID.: where the CF stands in the sysplex, the links that reach it and the distances between the CPCs.</p>
<!--STopology -->
<p>The CPCs that hold the coupling facilities and systems of sysplex &HPTSID., each with its CFs and then its systems:</p>
&TOPOLOGY.
<!--S5Distance -->
<p>&TABLEN. gives the distances between the &N. CPCs of the &NPLEX. &SYSPLEXES. that use this CF.</p>
<!--S5CecTotals -->
<p>&TABLEN. counts, for each CPC and link type, the &PATHS. and the &CHPIDS. to all CFs and to CF &CFNAME. only.</p>
<!--S5CecTotalsLegend -->
<p>&PATHS.: the logical paths defined from the CPC; &CHPIDS.: the CHPIDs that carry them. The columns of CF &CFNAME. only count the links to this CF.</p>
<!--S1missing1 -->
<p>Some data needed by this report is missing: these members of the sysplex have no EDF in the study:</p>
<!--S1missing2 -->
<p>Some data needed by this report is missing: the EDF that describes the whole of sysplex &HPTSID. is not in the study, so the links shown may not be complete.</p>
<!--SCFL_info -->
<p>Table &TNUM. lists the CHPIDs of the links to CF &CFNAME. on CPC &CECID., with their adapters, ports, adapter types and the systems that share them.</p>
