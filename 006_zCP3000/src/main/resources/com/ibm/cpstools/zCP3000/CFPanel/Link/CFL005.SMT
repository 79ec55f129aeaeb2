<!-- SmartText template CFL005.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99Error -->
<p>The report cannot be produced for this selection (S99Error).</p>
<!--S1 -->
<h2>Coupling Links between System and CF</h2>
<p>CF: &CFNAME.; system: &SYSID.; plex: &PLEX.; chpids: &CHPIDS.; linktype: &LINKTYPE.</p>
<!--S1Table -->
<p><b>1Table</b></p>
<!--S4Logical -->
<p><b>4Logical</b></p>
<p>system: &SYSID.; CF: &CFNAME.; cecid1: &CECID1.; cecid2: &CECID2.; chpids: &CHPIDS.; shrlps: &SHRLPS.</p>
<!--S4ShrAdapter -->
<p><b>4Shr Adapter</b></p>
<p>chpids: &CHPIDS.; CF: &CFNAME.; system: &SYSID.; syscec: &SYSCEC.; cfcec: &CFCEC.</p>
<!--S4Physical -->
<p><b>4Physical</b></p>
<p>chpids: &CHPIDS.; CF: &CFNAME.; system: &SYSID.; nports: &NPORTS.; fcs: &FCS.; other: &OTHER.</p>
<!--S2CFL -->
<p><b>2CFL</b></p>
<p>system: &SYSID.; CF: &CFNAME.; syscec: &SYSCEC.; cfcec: &CFCEC.; subchannels: &SUBCHANNELS.; nchpids: &NCHPIDS.</p>
<!--S2CFL_CFCHPIDYES -->
<p><b>2CFL CFCHPIDYES</b></p>
<p>nchpids: &NCHPIDS.; nports: &NPORTS.; naid: &NAID.; syscec: &SYSCEC.; ncfports: &NCFPORTS.; ncfaid: &NCFAID.; cfcec: &CFCEC.</p>
<!--S2CFL_CFCHPIDNO -->
<p><b>2CFL CFCHPIDNO</b></p>
<p>nchpids: &NCHPIDS.; nports: &NPORTS.; naid: &NAID.; syscec: &SYSCEC.</p>
<!--S2CFL_Table1 -->
<p><b>2CFL Table1</b></p>
<!--S2CFL_Table2 -->
<p><b>2CFL Table2</b></p>
<p>nchpids: &NCHPIDS.; system: &SYSID.; CF: &CFNAME.</p>
<!--S2IFBONE -->
<p><b>2IFBONE</b></p>
<p>chpids: &CHPIDS.; linktype: &LINKTYPE.; nports: &NPORTS.; fcs: &FCS.; hca: &HCA.</p>
<!--S2IFBMULTI -->
<p><b>2IFBMULTI</b></p>
<p>chpids: &CHPIDS.; linktype: &LINKTYPE.; nports: &NPORTS.; fcs: &FCS.; hca: &HCA.</p>
<!--S2IFB_BLAHBLAH -->
<p><b>2IFB BLAHBLAH</b></p>
<p>hca: &HCA.</p>
<!--S2NOTIFB -->
<p><b>2NOTIFB</b></p>
<p>chpids: &CHPIDS.; linktype: &LINKTYPE.; cecid1: &CECID1.; mach1: &MACH1.; cecid2: &CECID2.; mach2: &MACH2.; nsys: &NSYS.; ncf: &NCF.</p>
<!--S2IFB3 -->
<p><b>2IFB3</b></p>
<p>linktype: &LINKTYPE.; ifb: &IFB.</p>
<!--S2Bullet1 -->
<p><b>2Bullet1</b></p>
<p>chpids: &CHPIDS.; CF: &CFNAME.; system: &SYSID.</p>
<!--S2B1SHR -->
<p><b>2B1SHR</b></p>
<p>chpids: &CHPIDS.; subchan: &SUBCHAN.; CF: &CFNAME.; plex: &PLEX.; system: &SYSID.; shr1: &SHR1.</p>
<!--S2B1SHRMULTI -->
<p><b>2B1SHRMULTI</b></p>
<p>chpids: &CHPIDS.; subchan: &SUBCHAN.; CF: &CFNAME.; plex: &PLEX.; system: &SYSID.; multi: &MULTI.</p>
<!--S3IFB -->
<p><b>3IFB</b></p>
<p>CF: &CFNAME.; system: &SYSID.; fcs: &FCS.; hca: &HCA.</p>
<!--S3PATH -->
<p><b>3PATH</b></p>
<p>chpids: &CHPIDS.; CF: &CFNAME.; plex: &PLEX.; system: &SYSID.</p>
<!--S3NOSHR -->
<p><b>3NOSHR</b></p>
<!--S3OTHER -->
<p><b>3OTHER</b></p>
<p>linktype: &LINKTYPE.</p>
<!--S1Chpid -->
<p><b>1Chpid</b></p>
<p>linktype: &LINKTYPE.; color: &COLOR.; chpid1: &CHPID1.; port1: &PORT1.; pchid1: &PCHID1.; chpid2: &CHPID2.; port2: &PORT2.; pchid2: &PCHID2.</p>
<!--S1Link -->
<p><b>1Link</b></p>
<p>linktype: &LINKTYPE.; color: &COLOR.; ports: &PORTS.; chpids: &CHPIDS.</p>
<!--S1CEC -->
<p><b>1CEC</b></p>
<p>CPC: &CECID.; mach: &MACH.</p>
<!--S1SYS -->
<p><b>1SYS</b></p>
<p>imagedir: &IMAGEDIR.; color: &COLOR.; system: &SYSID.</p>
<!--S1CF -->
<p><b>1CF</b></p>
<p>imagedir: &IMAGEDIR.; color: &COLOR.; CF: &CFNAME.</p>
<!--S1EOCEC -->
<p><b>1EOCEC</b></p>
