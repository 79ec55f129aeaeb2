<!-- SmartText template CFL001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Link Change Details</h2>
<p>CF: &CFNAME.; system: &SYSID.; interval: &INTERVAL.</p>
<!--S1A -->
<!--S1TBL -->
<p><b>1TBL</b></p>
<p>hptsid: &HPTSID.; CF: &CFNAME.; system: &SYSID.; sysmach: &SYSMACH.; cfmach: &CFMACH.; interval: &INTERVAL.</p>
<!--S2 -->
<!--S2DTN -->
<p><b>2DTN</b></p>
<!--S2DT -->
<p><b>2DT</b></p>
<!--S2TN -->
<p><b>2TN</b></p>
<!--S2T -->
<!--S2DN -->
<p><b>2DN</b></p>
<!--S2D -->
<!--S2N -->
<p>oldtype: &OLDTYPE.; newtype: &NEWTYPE.; oldkm: &OLDKM.; newkm: &NEWKM.; oldnlinks: &OLDNLINKS.; newnlinks: &NEWNLINKS.</p>
<!--S2NA -->
<p><b>2NA</b></p>
<p>oldtype: &OLDTYPE.; newtype: &NEWTYPE.; oldkm: &OLDKM.; newkm: &NEWKM.; oldnlinks: &OLDNLINKS.; newnlinks: &NEWNLINKS.</p>
<!--S2PA -->
<p><b>2PA</b></p>
<!--S2PhysLinks -->
<p><b>2Phys Links</b></p>
<!--S3SHRP1 -->
<p><b>3SHRP1</b></p>
<p>CPC: &CECID.; lnktyp: &LNKTYP.; cfcec: &CFCEC.</p>
<!--S3SHRP2 -->
<p><b>3SHRP2</b></p>
<p>CF: &CFNAME.; system: &SYSID.</p>
<!--S3NOSHR -->
<p><b>3NOSHR</b></p>
<p>CPC: &CECID.; cfcec: &CFCEC.; lnktyp: &LNKTYP.</p>
<!--S4B -->
<!--S4A -->
<!--S4B_CFL003 -->
<p><b>CFL003</b></p>
<p>CF: &CFNAME.</p>
<!--S5 -->
<!--S6B -->
<!--S6A -->
<!--S6B_CFL003 -->
<p><b>CFL003</b></p>
<p>CF: &CFNAME.; system: &SYSID.; count: &N.</p>
<!--S6C -->
<!--S7 -->
<!--S7nochange -->
<p><b>7nochange</b></p>
<p>count: &N.</p>
<!--S7change -->
<p><b>7change</b></p>
<p>spct: &SPCT.; apct: &APCT.; structure: &STRNAME.; reqtype: &REQTYPE.</p>
<!--S7S2A -->
<p><b>7S2A</b></p>
<p>reqtype: &REQTYPE.</p>
<!--S7A2S -->
<p><b>7A2S</b></p>
