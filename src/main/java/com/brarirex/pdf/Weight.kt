package com.brarirex.pdf

// Font weight used when measuring and drawing text.
enum class Weight { Regular, Bold }
