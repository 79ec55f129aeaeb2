<!-- SmartText template CF1014.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>CF Attributes</h2>
<p>CF: &CFNAME.; interval: &INTERVAL.</p>
<!--S1_CFSR -->
<p><b>CFSR</b></p>
<!--SInvalidConfig -->
<p><b>Invalid Config</b></p>
<p>&BAD1; &BAD2</p>
<!--S1CFUT -->
<p><b>1CFUT</b></p>
<!--S1missing2 -->
<p>Some data needed by this report is missing.</p>
<p>hptsid: &HPTSID.</p>
<!--S1missing1 -->
<p>Some data needed by this report is missing.</p>
<!--StructureInfo -->
<p><b>Tructure Info</b></p>
<p>interval: &INTERVAL.; CF: &CFNAME.; busyiestn: &BUSYIESTN.; count: &N.; selected: &SELECTED.</p>
<!--SExplain_Duplex -->
<p><b>Explain Duplex</b></p>
<!--SPEER -->
<p><b>PEER</b></p>
<p>peername: &PEERNAME.; peermodel: &PEERMODEL.; peerlvl: &PEERLVL.</p>
<!--S2 -->
<p>interval: &INTERVAL.; selected: &SELECTED.</p>
<!--S2C -->
<!--SharedChpids -->
<p><b>Hared Chpids</b></p>
<p>CF: &CFNAME.</p>
