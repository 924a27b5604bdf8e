package com.brarirex.ui.screens
