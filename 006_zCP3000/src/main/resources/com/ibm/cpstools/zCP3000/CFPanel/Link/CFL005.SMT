<!-- SmartText template CFL005.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99Error -->
<p>This report cannot be produced: the links between the system and the CF could not be read from the EDF.</p>
<!--S1 -->
<h2>Coupling Links between System and CF</h2>
<p>System &SYSID. of sysplex &PLEX. reaches coupling facility &CFNAME. over &LINKTYPE. links. The diagram shows the two CPCs with their partitions and the links between them.</p>
<!--S1Table -->
<table border="0" cellpadding="10"><tr>
<!--S4Logical -->
<table border="0" cellpadding="4">
<tr><td style="background-color:rgb(193,226,236)">&nbsp;&nbsp;&nbsp;</td><td>Blue: system &SYSID. reaches CF &CFNAME. on CPC &CECID1. from CPC &CECID2. over &CHPIDS. CHPIDs, which &SHRLPS. other partitions of its CPC share.</td></tr>
<!--S4ShrAdapter -->
<tr><td style="background-color:rgb(211,248,223)">&nbsp;&nbsp;&nbsp;</td><td>Green: partitions whose links use the same adapters between CPC &SYSCEC. and CPC &CFCEC. as the &CHPIDS. CHPIDs of &SYSID. to CF &CFNAME..</td></tr>
<!--S4Physical -->
<tr><td style="background-color:rgb(211,248,223)">&nbsp;&nbsp;&nbsp;</td><td>Green: partitions whose links share the &FCS. fanout adapters (&NPORTS. ports) of the &CHPIDS. CHPIDs of &SYSID. to CF &CFNAME.; they add &OTHER. CHPIDs on these adapters.</td></tr>
<!--S2CFL -->
<p>System &SYSID. on CPC &SYSCEC. reaches CF &CFNAME. on CPC &CFCEC. over &NCHPIDS. CHPIDs with &SUBCHANNELS. subchannels.</p>
<!--S2CFL_CFCHPIDYES -->
<p>The &NCHPIDS. CHPIDs use &NPORTS. ports of &NAID. adapters on CPC &SYSCEC. and &NCFPORTS. ports of &NCFAID. adapters on CPC &CFCEC..</p>
<!--S2CFL_CFCHPIDNO -->
<p>The &NCHPIDS. CHPIDs use &NPORTS. ports of &NAID. adapters on CPC &SYSCEC.; the EDF does not tell which adapters they reach on the CF side.</p>
<!--S2CFL_Table1 -->
<p>Table 1 lists each CHPID with its adapter and port on both sides:</p>
<!--S2CFL_Table2 -->
<p>Table 2 lists the partitions that use the adapters and ports of the &NCHPIDS. CHPIDs from &SYSID. to CF &CFNAME.:</p>
<!--S2IFBONE -->
<p>The &CHPIDS. &LINKTYPE. CHPIDs run over &NPORTS. ports of &FCS. &HCA. fanout adapter.</p>
<!--S2IFBMULTI -->
<p>The &CHPIDS. &LINKTYPE. CHPIDs need more than one adapter: they run over &NPORTS. ports of &FCS. &HCA. fanout adapters.</p>
<!--S2IFB_BLAHBLAH -->
<p>The &HCA. adapters connect CPC &CECID2. (&MACH2.) with CPC &CECID1. (&MACH1.); &NSYS. systems and &NCF. CF use them.</p>
<!--S2NOTIFB -->
<p>&CHPIDS. &LINKTYPE. CHPIDs connect CPC &CECID2. (&MACH2.) with CPC &CECID1. (&MACH1.); &NSYS. systems and &NCF. CF use them.</p>
<!--S2IFB3 -->
<p>&LINKTYPE. links work like &IFB. links when more than four CHPIDs share a port.</p>
<!--S2Bullet1 -->
<p>System &SYSID. reaches CF &CFNAME. over &CHPIDS. CHPIDs.</p>
<!--S2B1SHR -->
<p>&SHR1. alone uses the &CHPIDS. CHPIDs and &SUBCHAN. subchannels from &SYSID. of sysplex &PLEX. to CF &CFNAME.; no other partition of its CPC shares them.</p>
<!--S2B1SHRMULTI -->
<p>The &CHPIDS. CHPIDs and &SUBCHAN. subchannels from &SYSID. of sysplex &PLEX. to CF &CFNAME. are shared by the partitions &MULTI..</p>
<!--S3IFB -->
<p>The &FCS. &HCA. adapters that &SYSID. uses to reach CF &CFNAME. also carry the links of:</p>
<ul>
<!--S3PATH -->
<li>system &SYSID. to CF &CFNAME. of sysplex &PLEX. (over the adapters of the &CHPIDS. CHPIDs)</li>
<!--S3NOSHR -->
<p>No other system uses these adapters.</p>
<!--S3OTHER -->
<p>Other &LINKTYPE. links between these CPCs:</p>
<ul><ul>
<!--S1Chpid -->
<tr><td&COLOR.>&CHPID1.<br>&PORT1.&PCHID1.</td><td&COLOR.>&LINKTYPE.</td><td&COLOR.>&CHPID2.<br>&PORT2.&PCHID2.</td></tr>
<!--S1Link -->
<tr><td&COLOR.>&CHPIDS. CHPIDs &LINKTYPE.&PORTS.</td></tr>
<!--S1CEC -->
<td valign="top"><table border="1" cellpadding="4"><tr><th>CPC &CECID.<br>&MACH.</th></tr>
<!--S1SYS -->
<tr><td&COLOR.><img src="&IMAGEDIR.nos.jpg" alt="System"> &SYSID.</td></tr>
<!--S1CF -->
<tr><td&COLOR.><img src="&IMAGEDIR.ncf.jpg" alt="CF"> &CFNAME.</td></tr>
<!--S1EOCEC -->
</table></td>
