<!-- SmartText template CFL001.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Link Change Details</h2>
<p>The coupling links from system &SYSID. to coupling facility &CFNAME. in the study interval &INTERVAL..</p>
<!--S1A -->
<p>The link configuration has been changed: the tables compare the current values with the values estimated for the new links.</p>
<!--S1TBL -->
<p>System &SYSID. runs on a &SYSMACH.; coupling facility &CFNAME. of sysplex &HPTSID. runs on a &CFMACH.. Study interval: &INTERVAL..</p>
<!--S2 -->
<p>The change of the links:</p>
<!--S2DTN -->
<p>The link type changes from &OLDTYPE. to &NEWTYPE., the distance from &OLDKM. to &NEWKM. km and the number of channel paths from &OLDNLINKS. to &NEWNLINKS..</p>
<!--S2DT -->
<p>The link type changes from &OLDTYPE. to &NEWTYPE. and the distance from &OLDKM. to &NEWKM. km.</p>
<!--S2TN -->
<p>The link type changes from &OLDTYPE. to &NEWTYPE. and the number of channel paths from &OLDNLINKS. to &NEWNLINKS..</p>
<!--S2T -->
<p>The link type changes from &OLDTYPE. to &NEWTYPE..</p>
<!--S2DN -->
<p>The distance changes from &OLDKM. to &NEWKM. km and the number of channel paths from &OLDNLINKS. to &NEWNLINKS..</p>
<!--S2D -->
<p>The distance changes from &OLDKM. to &NEWKM. km.</p>
<!--S2N -->
<p>The number of channel paths changes from &OLDNLINKS. to &NEWNLINKS.; the link type and the distance stay the same (&OLDTYPE. to &NEWTYPE., &OLDKM. to &NEWKM. km).</p>
<!--S2NA -->
<p>The link type, the distance and the number of channel paths stay the same (&OLDTYPE. to &NEWTYPE., &OLDKM. to &NEWKM. km, &OLDNLINKS. to &NEWNLINKS. paths); only the other values in the table change.</p>
<!--S2PA -->
<p>The link configuration as measured:</p>
<!--S2PhysLinks -->
<p>* The feature codes of the adapters that carry the physical links.</p>
<!--S3SHRP1 -->
<p>The CHPIDs of the &LNKTYP. links from CPC &CECID. to CPC &CFCEC. are shared:</p>
<!--S3SHRP2 -->
<p>A shared link carries the requests of all its users, so the link utilization of &SYSID. to CF &CFNAME. includes theirs.</p>
<!--S3NOSHR -->
<p>The &LNKTYP. links from CPC &CECID. to CPC &CFCEC. are not shared with other systems.</p>
<!--S4B -->
<p>The utilizations, request rates and service times of the links to CF &CFNAME., current and estimated after the change:</p>
<!--S4A -->
<p>The utilizations, request rates and service times of the links to CF &CFNAME.:</p>
<!--S4B_CFL003 -->
<p>The utilizations, request rates and service times of the links to CF &CFNAME., before and after the migration:</p>
<!--S5 -->
<p>The utilizations include the requests of all systems that share the links.</p>
<!--S6B -->
<p>The &N. busiest structures of CF &CFNAME. used by &SYSID., current and estimated after the change:</p>
<!--S6A -->
<p>The &N. busiest structures of CF &CFNAME. used by &SYSID.:</p>
<!--S6B_CFL003 -->
<p>The &N. busiest structures of CF &CFNAME. used by &SYSID., before and after the migration:</p>
<!--S6C -->
<p>XCF signalling structures (names starting with IXC) send most of their requests asynchronously by design.</p>
<!--S7 -->
<!--S7nochange -->
<p>None of the &N. structures moves requests between synchronous and asynchronous with the new links.</p>
<!--S7change -->
<p>With the new links structure &STRNAME. sends &SPCT. of its requests synchronously and &APCT. asynchronously; the type of most of its requests becomes &REQTYPE..</p>
<!--S7S2A -->
<p>z/OS converts a synchronous request to an asynchronous one when its service time would grow too long; the request then takes longer for the system that sent it.</p>
<!--S7A2S -->
<p>With faster links the service times drop, so z/OS sends as synchronous requests that it converted to asynchronous ones before.</p>
