<!-- SmartText template CFG1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S91 -->
<p>This report cannot be produced: the CF has no workloads.</p>
<!--S92 -->
<p>This report cannot be produced: the CF has more than 35 workloads, too many to chart.</p>
<!--S1 -->
<h2>CF Workload Projections</h2>
<p>The chart projects the utilization of the CF by its workloads over the planning periods. Together the workloads grow &ACGR. a year.</p>
<!--S21 -->
<p>The growth bounds are &BOUNDS. of the &ACGR. growth: each workload grows between &LOW. and &HI. a year.</p>
<!--S2 -->
<p>Coupling facility &CFNAME. of sysplex &HPTSID. runs on a &CPUMOD. without partitions; its SDP, the utilization it should stay below, is &SDP..</p>
<!--S7 -->
<p>Coupling facility &CFNAME. of sysplex &HPTSID. runs in a partition of a &CPUMOD. with &NCPS. shared &PUTYPE.; its SDP, the utilization it should stay below, is &SDPM..</p>
<!--S8 -->
<p>Coupling facility &CFNAME. of sysplex &HPTSID. runs in a partition of a &CPUMOD. with &NCPS. dedicated &PUTYPE.; its SDP, the utilization it should stay below, is &SDPM..</p>
<!--S10 -->
<p>On the alternate processor &CPUMODA., the SDP line lies at &SDP. of the capacity of the &CPUMOD..</p>
<!--S3 -->
<p>The workloads exceed the SDP of the &CPUMOD. in the period &PER..</p>
<!--S4 -->
<p>Workload &PNAME. and the workloads of higher priority still fit under the SDP in the last period.</p>
<!--S6 -->
<p>In some periods the workloads stay under the SDP of the &CPUMOD..</p>
