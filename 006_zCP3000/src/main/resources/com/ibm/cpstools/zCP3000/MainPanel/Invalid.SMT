<!-- SmartText template Invalid.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Invalid Configuration</h2>
<p>The data of these systems show a known processor problem and cannot be used for capacity planning.
Their CPC stays locked until a key from your support contact is entered (Enter Key).</p>
